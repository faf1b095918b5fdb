/*
 * Listener that WithdrawResultHandler attaches to the withdraw-completed screen. When it receives
 * a Result, it calls popBackStack on the WithdrawFragment and then forwards that same Result to
 * the fragment's own listener, if one is set.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WithdrawCompletedListener extends Lambda implements Function1 {
    public final WithdrawFragment fragment;

    public WithdrawCompletedListener(WithdrawFragment withdrawFragment) {
        super(1);
        this.fragment = withdrawFragment;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "it");
        this.fragment.popBackStack();
        Function1 callback = this.fragment.getListener();
        if (callback != null) {
            callback.invoke(result);
        }
        return Unit.INSTANCE;
    }
}
