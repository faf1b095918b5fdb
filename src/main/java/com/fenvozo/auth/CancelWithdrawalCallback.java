/*
 * Handles a withdrawal-cancellation result. It writes an auth log entry named
 * Auth.cancelWithdrawal and traces the result at INFO with the callback tag. It then hands the
 * result to the caller's function on the UI thread via DeliverCancelWithdrawalResultAction. Here
 * the auth log is written before the trace.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class CancelWithdrawalCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;
    public final Context context;

    public CancelWithdrawalCallback(Context context, Function1 function1) {
        super(1);
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // A null result fails this check before any logging.
        Intrinsics.checkNotNullParameter(result, "result");
        Auth.INSTANCE.addAuthLog(this.context, "Auth.cancelWithdrawal", result, null, null, false, null, null, null, null, null);
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, LogLevel.INFO, "Auth.cancelWithdrawal", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // Delivery is handed to the UI-thread helper instead of calling the function in place.
        ThreadHelper.INSTANCE.runOnUiThread(new DeliverCancelWithdrawalResultAction(this.callback, result));
        return Unit.INSTANCE;
    }
}
