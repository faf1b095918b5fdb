/*
 * Passes each non-null Result it receives to the SuccessResultForwarder3 it wraps and returns
 * Unit. A null result throws from the parameter check before the handler is reached.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultForwarder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultForwarder3 handler;

    public ResultForwarder(SuccessResultForwarder3 successResultForwarder3) {
        super(1);
        this.handler = successResultForwarder3;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "it");
        this.handler.invoke(result);
        return Unit.INSTANCE;
    }
}
