package com.fenvozo.auth.ui;

/**
 * Ignores the incoming result and always reports the shared success result to the wrapped
 * callback.
 */
public final class SuccessResultCallback extends d6.l_2 implements c6.b_2 {
    public final c6.b_2 callback;

    public SuccessResultCallback(c6.b_2 function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object p1) {
        d6.k_2.f((com.fenvozo.base.result.Result) p1, "it");
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return P5.p_2.a;
    }
}
