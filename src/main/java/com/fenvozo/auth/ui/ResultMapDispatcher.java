package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import c6.a_2;
import c6.c_2;
import d6.l_2;
import P5.p_2;

/**
 * Deferred call that passes the captured result and map, both unchanged, to a two-argument
 * callback.
 */
public final class ResultMapDispatcher extends l_2 implements a_2 {
    public final c_2 $callback;
    public final Result $result;
    public final Map $map;

    /**
     * The constructor takes the callback last, after the result and map.
     */
    public ResultMapDispatcher(Result result, Map map, c_2 function2) {
        super(0);
        this.$callback = function2;
        this.$result = result;
        this.$map = map;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result, this.$map);
        return p_2.a;
    }
}
