/*
 * Adapts a callback that receives a number into one that reports success: whatever Number arrives,
 * the captured SuccessForwarder2 is invoked with the shared success Result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntSuccessCallbackAdapter extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessForwarder2 $forwarder;

    public IntSuccessCallbackAdapter(SuccessForwarder2 successForwarder2) {
        super(1);
        this.$forwarder = successForwarder2;
    }

    @Override
    public final Unit invoke(Object obj) {
        ((Number) obj).intValue();
        this.$forwarder.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
