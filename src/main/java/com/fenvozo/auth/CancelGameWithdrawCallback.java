/*
 * Handles the result of a game-withdrawal cancellation. It traces the result at INFO with the
 * callback tag and writes an auth log entry under the same name. It then passes the result to the
 * caller's function through DeliverCancelGameWithdrawResultAction on the UI thread.
 * CancelGameWithdrawRelay forwards results to it.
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

public final class CancelGameWithdrawCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;
    public final Context context;

    public CancelGameWithdrawCallback(Context context, Function1 function1) {
        super(1);
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // A null result throws here, before anything is logged.
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, LogLevel.INFO, "Auth.cancelGameWithdraw", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        Auth.INSTANCE.addAuthLog(this.context, "Auth.cancelGameWithdraw", result, null, null, false, null, null, null, null, null);
        // The caller's function is not called directly; delivery goes through the UI-thread
        // helper.
        ThreadHelper.INSTANCE.runOnUiThread(new DeliverCancelGameWithdrawResultAction(this.callback, result));
        return Unit.INSTANCE;
    }
}
