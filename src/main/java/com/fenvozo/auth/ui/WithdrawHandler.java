/*
 * Receives the result of an account withdrawal and logs it before passing it on. It records an
 * AuthUI.withdraw log event against the activity's application context. It also writes an INFO
 * CALLBACK trace holding the result's JSON. It then posts the listener call through
 * ResultDispatcher to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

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

public final class WithdrawHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final Function1 listener;
    public final Activity activity;

    public WithdrawHandler(Activity activity, Function1 function1) {
        super(1);
        this.activity = activity;
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object result) {
        Result result2 = (Result) result;
        // The result must be non-null; the listener is not checked here and is only called later
        // by ResultDispatcher.
        Intrinsics.checkNotNullParameter(result2, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.withdraw", result2);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.withdraw", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result2.toJSONObject())), null, 16);
        // Only the listener invocation is posted; both log records are written on the thread that
        // delivered the result.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatcher(this.listener, result2));
        return Unit.INSTANCE;
    }

}
