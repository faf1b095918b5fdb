package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores both the result and the map, and always reports the shared success result to
 * ResultCallback2.
 */
public final class SuccessIgnoringMapCallback extends Lambda implements Function2 {
    public final ResultCallback2 callback;

    public SuccessIgnoringMapCallback(ResultCallback2 resultCallback2) {
        super(2);
        this.callback = resultCallback2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) p1, "<anonymous parameter 0>");
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
