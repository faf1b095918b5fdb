/*
 * Sends a single Result to a ManageDevicesResultHandler3 on the UI thread by wrapping both in a
 * ResultCallbackInvoker4 and passing it to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class MainThreadResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {

    public final ManageDevicesResultHandler3 callback;

    public MainThreadResultCallback(ManageDevicesResultHandler3 manageDevicesResultHandler3) {
        super(1);
        this.callback = manageDevicesResultHandler3;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // This method does not call the handler itself; the posted task does, when ThreadHelper
        // runs it.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker4(this.callback, result));
        return Unit.INSTANCE;
    }
}
