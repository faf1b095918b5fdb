/*
 * Replaces any Result with the shared success result. invoke checks its argument is non-null, then
 * calls the stored one-argument callback with Result.Companion.getSuccessResult(), so failures and
 * cancels reach it as success.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultCallback(Function1 function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object p1) {
        Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) p1, "it");
        this.callback.invoke(com.fenvozo.base.result.Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
