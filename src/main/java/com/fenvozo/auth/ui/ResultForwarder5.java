/*
 * Callback that passes its Result unchanged to the wrapped callback after a null check. It does
 * not swap in the success result, unlike SuccessCallbackForwarder and ResultConsumer.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultForwarder5 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $callback;

    public ResultForwarder5(Function1 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "it");
        // The wrapped callback's own return value is discarded, and Unit is returned.
        this.$callback.invoke(result);
        return Unit.INSTANCE;
    }
}
