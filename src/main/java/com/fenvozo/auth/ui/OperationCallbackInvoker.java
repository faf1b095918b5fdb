package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

/**
 * Delivers a stored result to the OperationUI callback when run.
 */
public final class OperationCallbackInvoker extends d6.l_2 implements c6.a_2 {
    public final Result result;

    public OperationCallbackInvoker(Result result) {
        super(0);
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // The callback is looked up at run time, so whichever function is registered then receives
        // the result.
        OperationUI.INSTANCE.getCallbackFun$auth_ui_release().invoke(this.result);
        return P5.p_2.a;
    }
}
