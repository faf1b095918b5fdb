/*
 * Completes Auth initialization by letting Auth process the result against the activity and
 * writing an "initialize" auth log with the application context. It then traces the result and
 * posts the caller's callback to the UI thread through ResultCallbackAction. Unlike
 * InitializeAuthWithGameId, it passes no game id to the log.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitializeAuthCallback extends Lambda implements Function1 {
    public final Activity activity;
    public final Function1 callback;

    public InitializeAuthCallback(Activity activity, Function1 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // Auth's own handling runs first, so its state is updated before the log entry is written
        // and before the caller hears the result.
        Auth.INSTANCE.initializeCallback(this.activity, result);
        Auth auth = Auth.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Only the context, the result and a true flag are filled in here, and every other
        // optional field stays null.
        auth.addAuthLog(applicationContext, "initialize", result, null, null, true, null, null, null, null, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Auth.initialize", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackAction(this.callback, result));
        return Unit.INSTANCE;
    }
}
