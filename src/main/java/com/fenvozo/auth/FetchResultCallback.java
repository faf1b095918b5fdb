/*
 * Final step for a fetch result. It traces the result at INFO under Operation.fetch with the
 * callback tag, then posts it to the caller's function through DeliverFetchResultAction on the UI
 * thread. RefreshLoginRequest wraps it in FetchResultForwarder and uses it as the response
 * handler.
 */
package com.fenvozo.auth;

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

public final class FetchResultCallback extends Lambda implements Function1 {
    public final Function1 callback;

    public FetchResultCallback(Function1 function1) {
        super(1);
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, LogLevel.INFO, "Operation.fetch", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // Unlike the withdraw callbacks, no auth log entry is written here.
        ThreadHelper.INSTANCE.runOnUiThread(new DeliverFetchResultAction(this.callback, result));
        return Unit.INSTANCE;
    }
}
