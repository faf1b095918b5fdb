/*
 * Turns a numeric notification into a success Result for the SuccessResultForwarder4 it wraps.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder2 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultForwarder4 callback;

    public SuccessResultForwarder2(SuccessResultForwarder4 resultSuccessForwarder) {
        super(1);
        this.callback = resultSuccessForwarder;
    }

    @Override
    public final Unit invoke(Object object) {
        ((Number) object).intValue();
        // Any number, whatever its value, leads to the same success result. The argument is only
        // cast and unboxed above, so a non-Number or null argument throws before this call.
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
