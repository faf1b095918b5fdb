package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Relays a result unchanged to the callback on the calling thread, without logging.
 */
public final class ForwardResultCallback extends d6.l_2 implements c6.b_2 {
    public final c6.b_2 callback;

    public ForwardResultCallback(c6.b_2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        this.callback.invoke(result);
        return P5.p_2.a;
    }
}
