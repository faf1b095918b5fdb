/*
 * Behaves the same as ResultForwarder: it checks that the Result is non-null and hands it
 * unchanged to the wrapped callback, which never runs for a null argument.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultPassthrough extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $callback;

    public ResultPassthrough(Function1 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        this.$callback.invoke(result);
        return Unit.INSTANCE;
    }
}
