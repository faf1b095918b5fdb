package com.fenvozo.auth.ui;

/**
 * Shared handler that accepts a result and does nothing with it.
 */
public final class IgnoreResultHandler extends d6.l_2 implements c6.b_2 {
    public static final IgnoreResultHandler INSTANCE = new IgnoreResultHandler();

    public IgnoreResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        d6.k_2.f((com.fenvozo.base.result.Result) p1, "it");
        return P5.p_2.a;
    }
}
