/*
 * Callback that null-checks the incoming Result, discards it, and calls the wrapped callback with
 * the shared success result. Any non-null Result, including a failed one, is reported onward as
 * success.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class GuidSuccessForwarder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $callback;

    public GuidSuccessForwarder(Function1 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        this.$callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
