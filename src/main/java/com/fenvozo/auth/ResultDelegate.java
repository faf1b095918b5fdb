/*
 * Wraps any Result callback so it can be passed as a Function1. invoke forwards the Result
 * unchanged on the calling thread and returns Unit.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultDelegate extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1 callback;

    public ResultDelegate(Function1<? super Result, Unit> function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public Unit invoke(Result result) {
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
