/*
 * Completes a login. It records the result in the login history, logs an INFO callback trace with
 * the result and access-token JSON, and then posts the caller's callback to the UI thread through
 * TokenResultAction. The history and log steps run on whatever thread invoked this handler; only
 * the final callback moves to the UI thread.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LoginCompletionHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final LoginHistory loginHistory;
    public final Context context;
    public final Function2 callback;

    public LoginCompletionHandler(LoginHistory loginHistory, Context context, Function2 function2) {
        super(2);
        this.loginHistory = loginHistory;
        this.context = context;
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        AccessToken accessToken = (AccessToken) obj2;
        // Only the result is required. A null access token is allowed and is logged as a null
        // entry.
        Intrinsics.checkNotNullParameter(obj, "result");
        LoginHistory loginHistory = this.loginHistory;
        Context context = this.context;
        Result result = (Result) obj;
        // The event is recorded before logging and dispatch, so it is already stored when the
        // posted callback later runs.
        loginHistory.addLogEvent(context, result);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        String tag = loginHistory.tag + ".login";
        ArrayList logTags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        // This local first holds the result JSON, which the pair captures, and is then reused for
        // the token JSON. The pair keeps the first value, so the reassignment does not change it.
        JSONObject jSONObject = result.toJSONObject();
        Pair pair = new Pair("result", jSONObject);
        if (accessToken != null) {
            jSONObject = accessToken.toJSONObject();
        } else {
            jSONObject = null;
        }
        Logger.traceWithDefaults(logger, logLevel, tag, logTags, MapsKt.mapOf(pair, new Pair("access_token", jSONObject)), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new TokenResultAction(this.callback, result, accessToken));
        return Unit.INSTANCE;
    }
}
