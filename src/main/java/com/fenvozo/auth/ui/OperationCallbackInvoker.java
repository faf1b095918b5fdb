/*
 * Deferred task that passes its stored Result to OperationUI's callback function. That function is
 * looked up when the task is invoked rather than when it is built, so the result reaches whichever
 * function is current at that moment.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OperationCallbackInvoker extends Lambda implements Function0 {
    public final Result result;

    public OperationCallbackInvoker(Result result) {
        super(0);
        this.result = result;
    }

    @Override
    public final Object invoke() {
        OperationUI.INSTANCE.getCallbackFun().invoke(this.result);
        return Unit.INSTANCE;
    }
}
