/*
 * Ignores the content of the incoming result and calls the stored callback with the shared success
 * result, so even a failed result is reported upstream as success.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForwardingSuccessCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1<? super Result, Unit> $callback;

    public ForwardingSuccessCallback(Function1<? super Result, Unit> function1) {
        super(1);
        this.$callback = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        // The result must not be null, even though it is never read.
        Intrinsics.checkNotNullParameter(it, "it");
        this.$callback.invoke(Result.Companion.getSuccessResult());
    }
}
