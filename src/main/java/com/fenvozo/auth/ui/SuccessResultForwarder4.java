/*
 * Replaces any incoming result with the shared success result before calling the stored callback,
 * so the callback sees success whatever the outcome was.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder4 extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1<? super Result, Unit> $callback;

    public SuccessResultForwarder4(Function1<? super Result, Unit> function1) {
        super(1);
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        // The argument is only null-checked; its content is never read.
        Intrinsics.checkNotNullParameter(it, "it");
        this.$callback.invoke(Result.Companion.getSuccessResult());
    }
}
