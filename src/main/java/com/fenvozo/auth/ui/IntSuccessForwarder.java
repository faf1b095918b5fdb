/*
 * Adapts a SuccessResultRelay to a callback that takes a number. Whatever number arrives is
 * discarded, and the relay always receives the shared success result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntSuccessForwarder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultRelay handler;

    public IntSuccessForwarder(SuccessResultRelay handler) {
        super(1);
        this.handler = handler;
    }

    @Override
    public final Unit invoke(Object p) {
        ((Number) p).intValue();
        // Any number, such as 0 or 7, leads to the same success result.
        handler.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
