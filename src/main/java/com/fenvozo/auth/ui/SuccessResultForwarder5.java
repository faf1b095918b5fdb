/*
 * Adapts a one-argument callback so that any non-null Result it receives is passed on as the
 * shared success result. The outcome of the incoming result is discarded.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder5 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultForwarder5(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object p) {
        Intrinsics.checkNotNullParameter((Result) p, "it");
        callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
