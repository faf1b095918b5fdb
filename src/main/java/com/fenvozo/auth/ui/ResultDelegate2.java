/*
 * Defers a single-argument callback. It holds a callback and a result and, when invoked with no
 * arguments, passes that result to the callback. The callback is called without a null check.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultDelegate2 extends Lambda implements Function0 {
    public final Function1 callback;
    public final Result result;

    public ResultDelegate2(Function1 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public Object invoke() {
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
