package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Deferred call that hands one stored result to the listener. The listener must be non-null.
 */
public final class ResultDispatcher extends d6.l_2 implements c6.a_2 {

    public final c6.b_2 listener;
    public final Result result;

    public ResultDispatcher(c6.b_2 function1, Result result2) {
        super(0);
        this.listener = function1;
        this.result = result2;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result);
        return P5.p_2.a;
    }

}
