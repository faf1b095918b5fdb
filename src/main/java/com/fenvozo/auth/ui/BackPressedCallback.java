/*
 * No-argument callback that forwards to the verify fragment's onBackPressed and returns Unit, so
 * the back action can be passed around as a Kotlin function value.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.VerifyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressedCallback extends Lambda implements Function0 {
    public final VerifyFragment fragment;

    public BackPressedCallback(VerifyFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
