/*
 * Zero-argument action that invokes its stored callback with its stored Result.
 * ManageAccountResultHandler4 builds one per result to pass to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NoOpResultListener extends Lambda implements Function0 {
    public final Function1 $callback;
    public final Result $result;

    public NoOpResultListener(Function1 function1, Result result) {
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
