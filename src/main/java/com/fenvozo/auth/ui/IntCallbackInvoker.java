/*
 * Adapts a no-argument callback to a one-argument one. The incoming number is unboxed and dropped,
 * then the stored callback runs.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntCallbackInvoker extends Lambda implements Function1 {
    public final Function0 callback;

    public IntCallbackInvoker(Function0 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p) {
        ((Number) p).intValue();
        callback.invoke();
        return Unit.INSTANCE;
    }
}
