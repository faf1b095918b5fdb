/*
 * Stores a Result, a message and a two-argument callback, so that the callback can later be fired
 * with no arguments; invoke passes the stored pair through as is, and the message may be null.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StringResultCallbackRunnable extends Lambda implements Function0 {

    public final Function2 callback;
    public final String message;
    public final Result result;

    public StringResultCallbackRunnable(Function2 function2, Result result, String message2) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.message = message2;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.message);
        return Unit.INSTANCE;
    }
}
