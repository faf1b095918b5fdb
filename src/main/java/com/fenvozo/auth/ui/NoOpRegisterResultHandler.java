package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Shared singleton that takes a register result and performs no further action with it.
 */
public final class NoOpRegisterResultHandler extends l_2 implements b_2 {
    public static final NoOpRegisterResultHandler INSTANCE = new NoOpRegisterResultHandler();

    public NoOpRegisterResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        k_2.f((Result) object, "it");
        return p_2.a;
    }
}
