/*
 * Handles a token refresh result. It records a log event on the access token and writes an INFO
 * callback trace, named after the token's tag, with the result JSON. It then posts a
 * ResultDispatchRunnable so the caller's callback receives the result on the UI thread. The
 * logging happens on the calling thread before the hand-off.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TokenRefreshHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AccessToken accessToken;
    public final Context context;
    public final Function1 callback;

    public TokenRefreshHandler(AccessToken accessToken, Context context, Function1 function1) {
        super(1);
        this.accessToken = accessToken;
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // Recorded for both success and failure; nothing here checks the outcome.
        this.accessToken.addLogEvent(this.context, result);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, this.accessToken.getTag() + ".refresh", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatchRunnable(this.callback, result));
        return Unit.INSTANCE;
    }
}
