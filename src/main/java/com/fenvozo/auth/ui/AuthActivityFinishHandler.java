/*
 * Wraps each non-null Result in a new WithdrawCallbackAction and hands it to the stored
 * AuthUIActivity through setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - AuthUIActivity result callback
 * Sets callback via AuthUIActivity.setCallbackAndFinish with WithdrawCallbackAction
 */
public final class AuthActivityFinishHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AuthUIActivity activity;

    public AuthActivityFinishHandler(AuthUIActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        // Each call builds a fresh action, so repeated calls each pass the activity their own
        // result.
        this.activity.setCallbackAndFinish(new WithdrawCallbackAction(result));
        return Unit.INSTANCE;
    }
}
