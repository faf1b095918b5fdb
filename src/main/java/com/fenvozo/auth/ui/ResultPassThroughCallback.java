/*
 * Behaves like ResultForwardingCallback: each non-null result goes unchanged to the wrapped
 * callback, and a null result throws before the callback is reached.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultPassThroughCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1<Result, Unit> callback;

    public ResultPassThroughCallback(Function1<Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override public Unit invoke(Result it) {
        Intrinsics.checkNotNullParameter(it, "it");
        callback.invoke(it);
        return Unit.INSTANCE;
    }
}
