/*
 * Shared one-argument callback that accepts a number and ignores it.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IgnoreIntCallback extends Lambda implements Function1 {
    public static final IgnoreIntCallback INSTANCE = new IgnoreIntCallback();

    public IgnoreIntCallback() {
        super(1);
    }

    /**
     * The unboxed value is discarded. The cast is the only effect, and a non-Number argument
     * throws ClassCastException.
     */
    @Override
    public final Object invoke(Object p) {
        ((Number) p).intValue();
        return Unit.INSTANCE;
    }
}
