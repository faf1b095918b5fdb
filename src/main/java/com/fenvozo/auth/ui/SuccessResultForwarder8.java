/*
 * Takes a Result, checks that it is non-null, then discards it. It invokes the wrapped callback
 * with Result.Companion.getSuccessResult(), so the wrapped callback sees success whatever the
 * input was.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder8 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultForwarder8(Function1 function1) {
        super(1);
        this.callback = function1;
    }

    public final Unit invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
