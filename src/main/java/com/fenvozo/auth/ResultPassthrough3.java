/*
 * One-argument adapter that rejects a null Result with an exception. Otherwise it forwards the
 * Result unchanged to the wrapped function, in the caller's thread, and returns Unit.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultPassthrough3 extends Lambda implements Function1 {
    public final Function1 callback;

    public ResultPassthrough3(Function1 function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
