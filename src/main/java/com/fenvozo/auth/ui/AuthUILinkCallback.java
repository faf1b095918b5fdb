/*
 * Receives the outcome of a link attempt as a Result and a provider code, and records it twice:
 * once as an AuthUI log event built from the activity's application context, and once as an INFO
 * trace tagged CALLBACK that holds the result's JSON and the code. It then posts the caller's
 * one-argument callback to the UI thread through ResultInvokeAction2. Logging runs on whatever
 * thread invokes this lambda; only the final callback is moved to the UI thread.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUILinkCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Activity activity;
    public final Function1 callback;

    public AuthUILinkCallback(Activity activity, Function1 callback) {
        super(2);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg, Object providerCodeArg) {
        Result result = (Result) resultArg;
        // The provider code is cast without a null check, so a null code goes on as is into both
        // the log event and the trace map.
        String providerCode = (String) providerCodeArg;
        Intrinsics.checkNotNullParameter(result, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AuthUI.INSTANCE.addLogEvent(applicationContext, "AuthUI.link", result, providerCode);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        ArrayList tagsOf = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        Map mapOf = MapsKt.mapOf(new Pair[] {
                new Pair("result", result.toJSONObject()),
                new Pair("provider_code", providerCode)
        });
        Logger.traceWithDefaults(logger, logLevel, "AuthUI.link", tagsOf, mapOf, null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultInvokeAction2(this.callback, result));
        return Unit.INSTANCE;
    }
}
