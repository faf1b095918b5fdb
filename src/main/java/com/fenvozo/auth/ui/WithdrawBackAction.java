/*
 * No-argument action that calls onBackPressed on the stored guid WithdrawCompletedFragment and
 * returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.WithdrawCompletedFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - back action for the guid WithdrawCompletedFragment
 * Calls fragment.onBackPressed()
 */
public final class WithdrawBackAction extends Lambda implements Function0 {
    public final WithdrawCompletedFragment fragment;

    public WithdrawBackAction(WithdrawCompletedFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Each call repeats the back handling, and nothing here limits how often it runs.
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
