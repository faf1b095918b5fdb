/*
 * Callback that checks the incoming Result for null, then discards it and calls the wrapped
 * function with the shared success result. The wrapped function therefore never receives a failure
 * from here.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultConsumer extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $it;

    public ResultConsumer(Function1 function1) {
        super(1);
        this.$it = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        this.$it.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
