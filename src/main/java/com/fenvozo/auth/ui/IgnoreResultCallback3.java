package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Shared no-op consumer for results that need no follow-up. The single instance is reused.
 */
public final class IgnoreResultCallback3 extends d6.l_2 implements c6.b_2 {
    public static final IgnoreResultCallback3 INSTANCE = new IgnoreResultCallback3();

    public IgnoreResultCallback3() {
        super(1);
    }

    @Override
    public final Object invoke(Object resultArg) {
        d6.k_2.f((Result) resultArg, "it");
        return P5.p_2.a;
    }
}
