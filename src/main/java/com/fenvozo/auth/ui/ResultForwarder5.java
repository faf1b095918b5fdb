package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Passes the incoming result through to the callback unchanged.
 */
public final class ResultForwarder5 extends l_2 implements b_2 {
    public final b_2 $callback;

    public ResultForwarder5(b_2 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        k_2.f(result, "it");
        this.$callback.invoke(result);
        return p_2.a;
    }
}
