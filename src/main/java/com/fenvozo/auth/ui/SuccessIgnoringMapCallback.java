package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores both the result and the map, and always reports the shared success result to
 * the callback.
 */
public final class SuccessIgnoringMapCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function1 callback;

    public SuccessIgnoringMapCallback(Function1 resultCallback2) {
        super(2);
        this.callback = resultCallback2;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) p1, "<anonymous parameter 0>");
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
