/*
 * Logs the manage-devices result as JSON through the trace logger, then posts ResultInvokeAction
 * so the listener gets the same result on the UI thread. The log entry is written on the calling
 * thread before the post.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ManageDevicesResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $listener;

    public ManageDevicesResultHandler(Function1 function1) {
        super(1);
        this.$listener = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, null, "AuthUI.manageDevices", null, MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 21);
        // Delivery goes through the UI thread regardless of which thread invokes this handler.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultInvokeAction(this.$listener, result));
        return Unit.INSTANCE;
    }
}
