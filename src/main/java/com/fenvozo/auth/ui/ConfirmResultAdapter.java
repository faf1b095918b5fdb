/*
 * Turns an integer choice into a Result for the forwarding callback: 1 gives the shared success
 * result and every other number gives the canceled result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfirmResultAdapter extends Lambda<Unit> implements Function1<Object, Unit> {

    public final ForwardResultCallback callback;

    public ConfirmResultAdapter(ForwardResultCallback forwardResultCallback) {
        super(1);
        this.callback = forwardResultCallback;
    }

    @Override
    public final Unit invoke(Object i) {
        // For example, 0 or 2 both lead to the canceled result; an argument that is not a Number
        // throws ClassCastException here.
        if (((Number) i).intValue() == 1) {
            this.callback.invoke(Result.Companion.getSuccessResult());
        } else {
            this.callback.invoke(Result.Companion.getCanceledResult());
        }
        return Unit.INSTANCE;
    }

}
