package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Whatever result arrives, the wrapped callback always receives the shared success result instead,
 * so failures are never passed on.
 */
public final class ResultConsumer extends l_2 implements b_2 {
    public final b_2 $it;

    public ResultConsumer(b_2 function1) {
        super(1);
        this.$it = function1;
    }

    @Override
    public final Object invoke(Object object) {
        k_2.f((Result) object, "it");
        this.$it.invoke(Result.Companion.getSuccessResult());
        return p_2.a;
    }
}
