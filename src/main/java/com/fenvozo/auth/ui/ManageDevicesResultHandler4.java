/*
 * Reports the result of the device-management flow. It traces the result under
 * "AuthUI.manageDevices" with the result's JSON form, then posts a ResultDeliveryTask to the UI
 * thread that hands the same result to the wrapped listener.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ManageDevicesResultHandler4 extends Lambda<Unit> implements Function1<Object, Unit> {

    public final Function1 listener;

    public ManageDevicesResultHandler4(Function1<? super Result, Unit> function1) {
        super(1);
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger instance = Logger.INSTANCE;
        // The trace is written on the calling thread before posting, so it is recorded even if the
        // listener's task runs later.
        Logger.traceWithDefaults(instance, null, "AuthUI.manageDevices", null, MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 21);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDeliveryTask(this.listener, result));
        return Unit.INSTANCE;
    }
}
