package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - ThreadHelper action that invokes callback with result
 * Used by EmailChangePasswordHandler
 *
 * Fields:
 *   callback (Function1)         - result callback
 *   result (Result)              - result to dispatch
 */
public final class ResultDispatchAction2 extends Lambda implements Function0 {
    public final Function1 callback;
    public final Result result;

    public ResultDispatchAction2(Function1 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // Delivers exactly the result captured at construction, even when run later on another
        // thread. The callback's return value is dropped.
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
