/*
 * Holds a result and a one-argument callback so the callback can run later as a no-argument task.
 * InitializeAuthCallback posts it to the UI thread after logging.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackAction extends Lambda implements Function0 {
    public final Result result;
    public final Function1 callback;

    public ResultCallbackAction(Function1 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
