/*
 * Converts an integer callback into a success notification. The incoming number is only unboxed
 * and ignored, and the stored SuccessRelay is then invoked with the shared success Result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntToSuccessResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final SuccessRelay callback;

    public IntToSuccessResultHandler(SuccessRelay function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object num) {
        ((Number) num).intValue();
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
