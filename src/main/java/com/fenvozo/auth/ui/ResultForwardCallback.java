/*
 * Hands each result unchanged to the wrapped ResultPassThroughCallback. The only thing added on
 * top of the delegate's own handling is the non-null check.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultForwardCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final ResultPassThroughCallback $delegate;

    public ResultForwardCallback(ResultPassThroughCallback resultPassThroughCallback) {
        super(1);
        this.$delegate = resultPassThroughCallback;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        // A null result throws here, and the delegate is never called.
        Intrinsics.checkNotNullParameter(it, "it");
        this.$delegate.invoke(it);
    }
}
