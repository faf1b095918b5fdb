/*
 * Ignores an integer result and reports success instead. The incoming value is only cast to
 * Number, so a non-Number argument throws ClassCastException. If a callback is set, it then
 * receives the shared success result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntToSuccessCallback extends Lambda implements Function1 {
    public final Function1 callback;

    public IntToSuccessCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        ((Number)p1).intValue();
        Function1 target = this.callback;
        if (target != null) {
            target.invoke(Result.Companion.getSuccessResult());
        }

        return Unit.INSTANCE;
    }
}
