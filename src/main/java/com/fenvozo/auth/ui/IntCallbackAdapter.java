/*
 * Forwards an integer result to an optional callback. The argument is unboxed from any Number via
 * intValue, so a Long is narrowed, and it is reboxed on the call. A null callback turns the call
 * into a no-op.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntCallbackAdapter extends Lambda implements Function1 {
    public final Function1 callback;

    public IntCallbackAdapter(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        int result = ((Number)p1).intValue();
        Function1 target = this.callback;
        if (target != null) {
            target.invoke(result);
        }

        return Unit.INSTANCE;
    }
}
