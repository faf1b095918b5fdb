/*
 * Adapts a one-argument result callback to a two-argument one by always passing null as the second
 * value. The caller therefore sees a result with no payload whatever the outcome.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultOnlyCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function2 callback;

    public ResultOnlyCallback(Function2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(result, null);
        return Unit.INSTANCE;
    }
}
