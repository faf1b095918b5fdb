/*
 * Final stage of a register call. It writes an auth log entry with the provider code, additional
 * parameters derived from the result, and the extra string. It then logs an INFO callback trace
 * with the result and, if present, the token JSON. Last, it posts a RecentLoginRunnable to the UI
 * thread, so the recent-login bookkeeping and the caller's callback run there. LoginTokenStorer
 * invokes this handler after any token storage.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class RegisterResultHandler extends Lambda implements Function3 {
    public final Activity activity;
    public final Provider provider;
    public final Function2 callback;

    public RegisterResultHandler(Activity activity, Provider provider, Function2 function2) {
        super(3);
        this.activity = activity;
        this.provider = provider;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        String str = (String) obj3;
        Intrinsics.checkNotNullParameter(result, "result");
        Auth auth = Auth.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The provider code fills two argument positions. The caller's string goes in the last
        // position without a null check.
        auth.addAuthLog(applicationContext, "register", result, null, this.provider.getProviderCode(), true, null, auth.getAdditionalParameters(result), this.provider.getProviderCode(), null, str);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        ArrayList logTags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        // A map builder lets the token entry be left out entirely when the token is null, instead
        // of being logged as null.
        Map logParameters = MapsKt.createMapBuilder();
        logParameters.put("result", result.toJSONObject());
        if (accessToken != null) {
            logParameters.put("access_token", accessToken.toJSONObject());
        }
        Unit unit = Unit.INSTANCE;
        Logger.traceWithDefaults(logger, logLevel, "Auth.register", logTags, MapsKt.build(logParameters), null, 16);
        // Only the bookkeeping and the callback move to the UI thread; both logs above run on the
        // calling thread.
        ThreadHelper.INSTANCE.runOnUiThread(new RecentLoginRunnable(result, this.activity, this.provider, this.callback, accessToken));
        return unit;
    }
}
