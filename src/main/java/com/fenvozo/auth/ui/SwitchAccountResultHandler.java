/*
 * Completes an account switch. It writes an INFO trace of the result, tagged CALLBACK, under
 * "AuthUI.switchAccount", and records the same name as a log event against the activity's
 * application context. It then posts the result to the caller's callback on the UI thread through
 * ResultCallbackRunnable.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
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

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class SwitchAccountResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final Activity activity;
    public final Function1 callback;

    public SwitchAccountResultHandler(Activity activity2, Function1 function1) {
        super(1);
        this.activity = activity2;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // A null result throws here, before any trace or event is written.
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.switchAccount", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        // Throws if getApplicationContext returns null; by then the trace has been written but the
        // log event has not.
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.switchAccount", result);
        // The callback is queued last, after both logging calls have been issued.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result));
        return Unit.INSTANCE;
    }
}
