/*
 * Reports the outcome of AuthUI.login. It logs an event using the activity's application context
 * and writes an INFO trace with the result and, when present, the access token as JSON. It then
 * posts a TokenResultTask so the caller's listener receives the result and token on the UI thread.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LoginResultCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Activity activity;
    public final Function2<? super Result, ? super AccessToken, Unit> listener;

    public LoginResultCallback(Activity activity2, Function2<? super Result, ? super AccessToken, Unit> listener) {
        super(2);
        this.activity = activity2;
        this.listener = listener;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        AuthUI ui = AuthUI.INSTANCE;
        // The log event uses the application context rather than the activity; if
        // getApplicationContext returns null, the check below throws.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.login", result);
        // A null token is logged as a null access_token value, so toJSONObject is never called on
        // null.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.login", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("access_token", accessToken == null ? null : accessToken.toJSONObject())), null, 16);
        // Logging finishes on the calling thread before the listener is scheduled; the token may
        // be null and is passed on as it is.
        ThreadHelper.INSTANCE.runOnUiThread(new TokenResultTask(this.listener, result, accessToken));
        return Unit.INSTANCE;
    }
}
