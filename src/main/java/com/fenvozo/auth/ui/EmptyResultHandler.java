package com.fenvozo.auth.ui;

/**
 * Shared handler that does nothing. NewLoginResultHandler passes it to OperationUI.handleResult.
 */
public final class EmptyResultHandler extends d6.l_2 implements c6.b_2 {
    public static final EmptyResultHandler INSTANCE = new EmptyResultHandler();

    public EmptyResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        d6.k_2.f((com.fenvozo.base.result.Result) p1, "it");
        return P5.p_2.a;
    }
}
