/*
 * Holds a withdraw result and, when run, delivers it to the shared AuthUI withdraw callback,
 * packaged as a no-argument function.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WithdrawCallbackAction extends Lambda implements Function0 {
    public final Result $withdrawResult;

    public WithdrawCallbackAction(Result result) {
        super(0);
        this.$withdrawResult = result;
    }

    @Override
    public final Object invoke() {
        AuthUI.INSTANCE.withDrawCallback(this.$withdrawResult);
        return Unit.INSTANCE;
    }
}
