/*
 * Takes a Number, whose value plays no part in the result, and reports the shared success result
 * to the wrapped callback if one exists. Any other argument type fails the cast.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IntSuccessForwarder2 extends Lambda implements Function1 {
    public final Function1 $callback;

    public IntSuccessForwarder2(Function1 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        ((Number) object).intValue();
        // This null check is what lets callers construct the forwarder without a callback.
        if (this.$callback != null) {
            this.$callback.invoke(Result.Companion.getSuccessResult());
        }
        return Unit.INSTANCE;
    }
}
