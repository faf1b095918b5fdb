package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.l_2;
import P5.p_2;

/**
 * Accepts a number but does not use its value; a non-null callback always gets the shared success
 * result.
 */
public final class IntSuccessCallbackForwarder2 extends l_2 implements b_2 {
    public final b_2 $callback;

    public IntSuccessCallbackForwarder2(b_2 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        ((Number) object).intValue();
        if (this.$callback != null) {
            this.$callback.invoke(Result.Companion.getSuccessResult());
        }
        return p_2.a;
    }
}
