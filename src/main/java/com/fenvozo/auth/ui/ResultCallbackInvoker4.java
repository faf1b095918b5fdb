/*
 * Zero-argument task holding a ManageDevicesResultHandler3 and a Result that calls the handler
 * with that result when run; MainThreadResultCallback creates it and passes it to
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultCallbackInvoker4 extends Lambda implements Function0 {

    public final ManageDevicesResultHandler3 callback;
    public final Result result;

    public ResultCallbackInvoker4(ManageDevicesResultHandler3 manageDevicesResultHandler3, Result result2) {
        super(0);
        this.callback = manageDevicesResultHandler3;
        this.result = result2;
    }

    @Override
    public final Object invoke() {
        // The result captured at construction is delivered exactly as it was received.
        this.callback.invoke(this.result);
        return Unit.INSTANCE;
    }
}
