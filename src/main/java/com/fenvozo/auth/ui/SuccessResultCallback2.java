/*
 * Two-argument callback that null-checks its first argument, ignores its second and always sends
 * the shared success result to the stored SuccessResultRelay.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultCallback2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final SuccessResultRelay handler;

    public SuccessResultCallback2(SuccessResultRelay handler) {
        super(2);
        this.handler = handler;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        // The second argument is never cast or checked, so it may be of any type or null.
        Intrinsics.checkNotNullParameter((Result) p1, "<anonymous parameter 0>");
        handler.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
