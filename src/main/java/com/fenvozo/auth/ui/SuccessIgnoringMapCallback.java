package com.fenvozo.auth.ui;

/**
 * Ignores both the result and the map, and always reports the shared success result to
 * ResultCallback2.
 */
public final class SuccessIgnoringMapCallback extends d6.l_2 implements c6.c_2 {
    public final ResultCallback2 callback;

    public SuccessIgnoringMapCallback(ResultCallback2 resultCallback2) {
        super(2);
        this.callback = resultCallback2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        d6.k_2.f((com.fenvozo.base.result.Result) p1, "<anonymous parameter 0>");
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return P5.p_2.a;
    }
}
