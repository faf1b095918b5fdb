package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Ignores the incoming result and always reports a fresh success result to the callback.
 */
public final class SuccessResultForwarder7 extends d6.l_2 implements c6.b_2 {
    public final c6.b_2 callback;

    public SuccessResultForwarder7(c6.b_2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        d6.k_2.f((Result) resultArg, "it");
        callback.invoke(Result.Companion.getSuccessResult());
        return P5.p_2.a;
    }
}
