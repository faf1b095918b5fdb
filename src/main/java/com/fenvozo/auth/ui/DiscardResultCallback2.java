package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Shared no-op consumer that discards a result. The single instance is reused.
 */
public final class DiscardResultCallback2 extends d6.l_2 implements c6.b_2 {
    public static final DiscardResultCallback2 INSTANCE = new DiscardResultCallback2();

    public DiscardResultCallback2() {
        super(1);
    }

    @Override
    public final Object invoke(Object resultArg) {
        d6.k_2.f((Result) resultArg, "it");
        return P5.p_2.a;
    }
}
