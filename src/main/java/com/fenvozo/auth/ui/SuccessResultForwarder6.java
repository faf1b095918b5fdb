package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - callback that forwards SuccessResult to the original callback
 * Ignores the input result and always passes Result.Companion.getSuccessResult()
 */
public final class SuccessResultForwarder6 extends Lambda implements Function1 {
    public final Function1 callback;

    public SuccessResultForwarder6(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        // The input is discarded after the null check. Even a failed result reaches the callback
        // as success.
        Intrinsics.checkNotNullParameter(result, "it");
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
