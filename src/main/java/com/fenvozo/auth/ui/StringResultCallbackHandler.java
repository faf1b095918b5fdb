/*
 * Filters a result and message pair before forwarding it. On success the callback receives the
 * message as given; otherwise it receives the result with a null message, so a failure never
 * carries a string through.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringResultCallbackHandler extends Lambda implements Function2 {

    public final Function2 callback;

    public StringResultCallbackHandler(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        String message = (String) p2;
        Intrinsics.checkNotNullParameter(result, "result");

        // For example, a failed result sent with message "x" reaches the callback as (result,
        // null).
        if (result.isSuccessful()) {
            this.callback.invoke(result, message);
        } else {
            this.callback.invoke(result, null);
        }

        return Unit.INSTANCE;
    }
}
