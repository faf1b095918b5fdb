/*
 * Passes each non-null Result unchanged to the wrapped callback and returns Unit, discarding
 * whatever the callback returns.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - result consumer forwarder
 * Forwards result to callback
 */
public final class ResultForwarder4 extends Lambda implements Function1 {
    public final Function1 callback;

    public ResultForwarder4(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        // Null is rejected here, before the callback can see it.
        Intrinsics.checkNotNullParameter(result, "it");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
