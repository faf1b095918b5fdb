package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Replaces any incoming result, success or failure, with the shared success result before calling
 * back.
 */
public final class GuidSuccessForwarder extends l_2 implements b_2 {
    public final b_2 $callback;

    public GuidSuccessForwarder(b_2 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        k_2.f((Result) object, "it");
        this.$callback.invoke(Result.Companion.getSuccessResult());
        return p_2.a;
    }
}
