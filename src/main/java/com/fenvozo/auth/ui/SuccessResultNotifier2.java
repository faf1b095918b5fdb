package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - callback that always notifies with a success result
 * Ignores the actual result and passes SuccessResult to the delegate
 */
public final class SuccessResultNotifier2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultNotifier2(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // Only the null check uses the input.
        Intrinsics.checkNotNullParameter(result, "it");
        // Any outcome, failure included, is reported as success.
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
