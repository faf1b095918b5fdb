/*
 * Ignores the integer it receives, which may be null, and reports a fresh success result to the
 * wrapped callback. A null callback turns the call into a no-op.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessCallbackForwarder2 extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final Function1<Result, Unit> callback;

    public SuccessCallbackForwarder2(Function1<Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override public Unit invoke(Integer noName) {
        if (callback != null) callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
