package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Adapts a result-only reply to a two-argument callback by always passing null as the second
 * value.
 */
public final class ResultOnlyCallback extends d6.l_2 implements c6.b_2 {
    public final c6.c_2 callback;

    public ResultOnlyCallback(c6.c_2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        this.callback.invoke(result, null);
        return P5.p_2.a;
    }
}
