/*
 * Turns an integer-reporting callback into a success report. invoke reads its argument as a
 * Number, discards the value, and calls the stored SuccessResultForwarder11 with the shared
 * success result.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntSuccessCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultForwarder11 callback;

    public IntSuccessCallback(SuccessResultForwarder11 successResultForwarder11) {
        super(1);
        this.callback = successResultForwarder11;
    }

    @Override
    public final Unit invoke(Object p1) {
        ((Number) p1).intValue();
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
