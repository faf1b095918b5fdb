/*
 * Zero-argument action that calls onBackPressed on the verify-another fragment it holds, so that
 * fragment's own back handling can serve as a Function0 callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.VerifyAnotherFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VerifyAnotherBackAction extends Lambda implements Function0 {
    public final VerifyAnotherFragment fragment;

    public VerifyAnotherBackAction(VerifyAnotherFragment verifyAnotherFragment) {
        super(0);
        this.fragment = verifyAnotherFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
