package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Invokes a callback with a stored result when run. It is scheduled on the UI thread by the
 * caller.
 */
public final class ResultCallbackRunnable2 extends d6.l_2 implements c6.a_2 {
    public final c6.b_2 callback;
    public final Result result;

    public ResultCallbackRunnable2(c6.b_2 callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(result);
        return P5.p_2.a;
    }
}
