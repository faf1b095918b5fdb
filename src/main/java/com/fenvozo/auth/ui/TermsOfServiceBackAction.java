/*
 * Zero-argument action that sends a back press to the TermsOfServiceFragment it was built with, by
 * calling its onBackPressed, and returns Unit; it adds no logic of its own.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceBackAction extends Lambda implements Function0 {
    public final com.fenvozo.auth.ui.termsofservice.TermsOfServiceFragment fragment;

    public TermsOfServiceBackAction(TermsOfServiceFragment termsOfServiceFragment) {
        super(0);
        this.fragment = termsOfServiceFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
