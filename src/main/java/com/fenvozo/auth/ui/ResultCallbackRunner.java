/*
 * Zero-argument action that calls the stored single-argument callback with the stored Result, so
 * the call can be queued as a Function0 and run later.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackRunner extends Lambda implements Function0 {
    public final Function1 callback;
    public final Result result;

    public ResultCallbackRunner(Function1 function1, Result result2) {
        super(0);
        this.callback = function1;
        this.result = result2;
    }

    public final Object invoke() {
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
