/*
 * Completion handler for AuthUI.manageAccount. It logs the Result through AuthUI.addLogEvent with
 * the activity's application context and writes an INFO trace that carries the result's JSON. It
 * then passes a NoOpResultListener holding the callback and Result to ThreadHelper.runOnUiThread,
 * and that listener invokes the callback with the Result.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ManageAccountResultHandler4 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Activity $activity;
    public final Function1 $callback;

    public ManageAccountResultHandler4(Activity activity, Function1 function1) {
        super(1);
        this.$activity = activity;
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        // Logging uses the application context rather than the activity itself. A null value from
        // getApplicationContext throws before anything is logged or dispatched.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.manageAccount", result);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.manageAccount", CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new NoOpResultListener(this.$callback, result));
        return Unit.INSTANCE;
    }
}
