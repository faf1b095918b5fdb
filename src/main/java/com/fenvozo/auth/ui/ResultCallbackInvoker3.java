package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Invokes a callback with a stored result when run. It defers the call onto another thread.
 */
public final class ResultCallbackInvoker3 extends d6.l_2 implements c6.a_2 {
    public final c6.b_2 callback;
    public final Result result;

    public ResultCallbackInvoker3(c6.b_2 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result);
        return P5.p_2.a;
    }
}
