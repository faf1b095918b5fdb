/*
 * Captures a one-argument listener and a Result so that the call can run later as a no-argument
 * function; the behavior is identical to ResultDispatcher.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultInvoker extends Lambda implements Function0 {

    public final Function1 listener;
    public final Result result;

    public ResultInvoker(Function1 function1, Result result2) {
        super(0);
        this.listener = function1;
        this.result = result2;
    }

    @Override
    public final Object invoke() {
        // No null check is made, so the listener must be set when this runs.
        this.listener.invoke(this.result);
        return Unit.INSTANCE;
    }

}
