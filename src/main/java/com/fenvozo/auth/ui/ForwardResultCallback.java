/*
 * A one-argument adapter that null-checks the incoming Result and passes that same object to the
 * wrapped callback, then returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForwardResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1<? super Result, Unit> callback;

    public ForwardResultCallback(Function1<? super Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Object obj) {
        Result result = (Result) obj;
        // A null result throws here, so the wrapped callback never receives null.
        Intrinsics.checkNotNullParameter(result, "it");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
