/*
 * Replaces any incoming result with the shared success result before calling the wrapped callback.
 * The callback therefore sees success even when the received result was a failure. The incoming
 * result is only checked for null.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder10 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultForwarder10(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "it");
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
