/*
 * Passes a non-null result unchanged to the wrapped callback. A null result throws before the
 * callback runs. The callback itself is called without a null check, so it must be set.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultForwardCallback2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public ResultForwardCallback2(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object p1) {
        Result it = (Result)p1;
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke(it);
        return Unit.INSTANCE;
    }
}
