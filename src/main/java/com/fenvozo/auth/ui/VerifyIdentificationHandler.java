/*
 * Receives an identity verification result and a state string, and logs them before passing them
 * on. It first writes an INFO CALLBACK trace named AuthUI.verifyIdentification holding the
 * result's JSON and the state. It then records a log event against the application context.
 * Finally it posts the listener call with the same two values through StringResultCallbackRunnable
 * to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyIdentificationHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final Activity activity;
    public final Function2 listener;

    public VerifyIdentificationHandler(Activity activity, Function2 function2) {
        super(2);
        this.activity = activity;
        this.listener = function2;
    }

    @Override
    public final Unit invoke(Object result, Object state) {
        Result result2 = (Result) result;
        String str = (String) state;
        // Only the result is null-checked; the state may be null and goes into the trace map and
        // to the listener as it is.
        Intrinsics.checkNotNullParameter(result2, "result");
        final Map logData = MapsKt.mapOf(new Pair[]{new Pair("result", result2.toJSONObject()), new Pair("state", str)});
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.verifyIdentification", CollectionsKt.arrayListOf(LogTag.CALLBACK), logData, null, 16);
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.verifyIdentification", result2);
        // Both log records are written on the calling thread; only the listener call is posted.
        ThreadHelper.INSTANCE.runOnUiThread(new StringResultCallbackRunnable(this.listener, result2, str));
        return Unit.INSTANCE;
    }

}
