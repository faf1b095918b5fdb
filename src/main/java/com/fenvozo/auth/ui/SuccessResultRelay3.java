/*
 * Replaces any non-null Result with Result.Companion's success result before calling the wrapped
 * callback; an error result going in comes out as getSuccessResult().
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultRelay3 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1<? super Result, Unit> callback;

    public SuccessResultRelay3(Function1<? super Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object obj) {
        // A null input throws here, so the wrapped callback is not called in that case.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
