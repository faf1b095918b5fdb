package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Task that calls a result-only callback with the stored result. InitializeAuthWithGameId posts it
 * to the UI thread.
 */
public final class ResultCallbackAction2 extends d6.l_2 implements c6.a_2 {
    public final Result result;
    public final c6.b_2 callback;

    public ResultCallbackAction2(c6.b_2 callback, Result result) {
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
