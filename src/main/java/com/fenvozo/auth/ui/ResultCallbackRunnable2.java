/*
 * Bundles a one-argument callback with a Result; invoking it forwards the Result and returns Unit.
 * ConfirmPasswordHandler posts one through ThreadHelper.runOnUiThread, so the callback runs on the
 * UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackRunnable2 extends Lambda implements Function0 {
    public final Function1 callback;
    public final Result result;

    public ResultCallbackRunnable2(Function1 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
