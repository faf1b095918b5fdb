/*
 * Zero-argument action that forwards to WithdrawFragment.onBackPressed, so a back press can be
 * passed where a Kotlin function is expected.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WithdrawBackPressAction extends Lambda implements Function0 {
    public final WithdrawFragment fragment;

    public WithdrawBackPressAction(WithdrawFragment withdrawFragment) {
        super(0);
        this.fragment = withdrawFragment;
    }

    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
