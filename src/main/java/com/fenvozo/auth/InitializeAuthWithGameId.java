/*
 * Follows the same completion steps as InitializeAuthCallback: Auth.initializeCallback, an
 * "initialize" auth log, a trace, and then the caller's callback on the UI thread via
 * ResultCallbackAction2. The one difference is that the stored game id is written into the auth
 * log.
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

public final class InitializeAuthWithGameId extends Lambda implements Function1 {
    public final Activity activity;
    public final String gameId;
    public final Function1 callback;

    public InitializeAuthWithGameId(Activity activity, String gameId, Function1 callback) {
        super(1);
        this.activity = activity;
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        Auth.INSTANCE.initializeCallback(this.activity, result);
        Auth auth = Auth.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        // A null application context throws here, after Auth has handled the result but before the
        // log call.
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The game id fills the tenth argument, which InitializeAuthCallback leaves null. The
        // result still goes in third place and the flag is still set to true.
        auth.addAuthLog(applicationContext, "initialize", result, null, null, true, null, null, null, this.gameId, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Auth.initialize", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackAction2(this.callback, result));
        return Unit.INSTANCE;
    }
}
