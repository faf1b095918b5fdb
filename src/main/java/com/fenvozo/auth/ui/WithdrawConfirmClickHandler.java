/*
 * Handles the withdraw confirmation choice. The value 1 logs the confirm event and runs
 * doWithdraw, while any other number only logs the cancel event.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WithdrawConfirmClickHandler extends Lambda implements Function1 {
    public final WithdrawFragment fragment;

    public WithdrawConfirmClickHandler(WithdrawFragment withdrawFragment) {
        super(1);
        this.fragment = withdrawFragment;
    }

    public final Object invoke(Object obj) {
        // A non-Number argument fails the cast, and a null argument throws when intValue is
        // called.
        if (((Number) obj).intValue() == 1) {
            this.fragment.logEvent("click.settings.withdraw.confirm");
            this.fragment.doWithdraw();
        } else {
            this.fragment.logEvent("click.settings.withdraw.cancel");
        }
        return Unit.INSTANCE;
    }
}
