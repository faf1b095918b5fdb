package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.guid.WithdrawCompletedFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - back action for WithdrawCompletedFragment
 * Calls fragment.onBackPressed()
 */
public final class WithdrawCompletedBackAction extends Lambda implements Function0 {
    /** The withdraw-completed screen, which stands only in the guid package (as for WithdrawBackAction). */
    public final WithdrawCompletedFragment fragment;

    public WithdrawCompletedBackAction(WithdrawCompletedFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onBackPressed();
        return Unit.INSTANCE;
    }
}
