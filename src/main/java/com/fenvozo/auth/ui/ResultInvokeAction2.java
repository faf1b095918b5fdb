package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - action that invokes callback with result
 *
 * Fields:
 *   callback (Function1) - result callback
 *   result (Result)      - result to deliver
 */
public final class ResultInvokeAction2 extends Lambda implements Function0 {
    public final Function1 callback;
    public final Result result;

    /**
     * Constructor order is callback then result.
     */
    public ResultInvokeAction2(Function1 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // Delivers the captured result unchanged, whenever the action is run.
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
