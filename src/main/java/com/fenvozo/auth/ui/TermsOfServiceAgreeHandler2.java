/*
 * Handles the result of the terms-of-service agreement screen. It adds a "TermsOfServiceUI.agree"
 * log event whose JSON payload holds the result under "result". It then writes an INFO trace named
 * from the TermsOfServiceUI tag plus ".agree", which also carries the sequence list derived from
 * the agreed terms. Finally, it posts the result and the original list to the caller's callback on
 * the UI thread.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class TermsOfServiceAgreeHandler2 extends Lambda implements Function2 {

    public final Activity activity;
    public final Function2 callback;

    public TermsOfServiceAgreeHandler2(Activity activity, Function2 function2) {
        super(2);
        this.activity = activity;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        List list = (List) p2;

        Intrinsics.checkNotNullParameter(result, "result");
        // Both arguments are required; a null result or list throws before anything is logged.
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");

        JSONObject json = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(json, "result", result.toJSONObject());

        // The event carries only its name and this JSON payload; the remaining arguments are
        // passed as null or false.
        Log.add(applicationContext, new LogEvent("TermsOfServiceUI.agree", null, null, null, json, null, false), null);
        // The trace name is built from getTag(); for example, a tag "TOS" gives "TOS.agree".
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agree", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list))), null, 16);

        // The list forwarded is the one received, not the derived sequence list used in the trace.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultListCallbackRunnable(this.callback, result, list));

        return Unit.INSTANCE;
    }
}
