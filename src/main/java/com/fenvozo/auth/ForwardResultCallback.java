/*
 * Relays a Result to a wrapped one-argument callback on the same thread after the null check on
 * the result. Nothing is logged or transformed.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForwardResultCallback extends Lambda implements Function1 {
    public final Function1 callback;

    public ForwardResultCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
