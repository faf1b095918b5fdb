/*
 * Binds a one-argument callback to a fixed Result so it can run as a no-argument action;
 * ChangePasswordResultHandler5 posts it to the UI thread so the callback receives the result
 * there.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackAction extends Lambda implements Function0 {
    public final Function1 $callback;
    public final Result $result;

    public ResultCallbackAction(Function1 function1, Result result) {
        super(0);
        this.$callback = function1;
        this.$result = result;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result);
        return Unit.INSTANCE;
    }
}
