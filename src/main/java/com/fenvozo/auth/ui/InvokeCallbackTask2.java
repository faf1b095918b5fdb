/*
 * Zero-argument task that, when run, delivers a result captured at construction to a one-argument
 * callback. ManageDevicesResultHandler3 posts it to the UI thread so the callback runs there
 * instead of on the caller's thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InvokeCallbackTask2 extends Lambda<Unit> implements Function0<Unit> {
    public final Function1<Result, Unit> callback;
    public final Result result;

    public InvokeCallbackTask2(Function1<Result, Unit> callback, Result result) {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override public Unit invoke() {
        callback.invoke(result);
        return Unit.INSTANCE;
    }
}
