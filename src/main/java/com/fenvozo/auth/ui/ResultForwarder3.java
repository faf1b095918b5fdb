/*
 * One-argument callback that null-checks the Result it receives and then ignores it. It passes the
 * Result captured at construction to the stored callback, so the earlier outcome is the one
 * reported.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultForwarder3 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;
    public final Result result;

    public ResultForwarder3(Function1 callback, Result result) {
        super(1);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Unit invoke(Object p) {
        Intrinsics.checkNotNullParameter((Result) p, "it");
        callback.invoke(result);
        return Unit.INSTANCE;
    }
}
