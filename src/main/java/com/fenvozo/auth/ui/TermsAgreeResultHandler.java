/*
 * Handles a terms agreement result for registration started from an Activity. It builds and adds a
 * TermsOfServiceUI.agreeForRegister log event from the result, writes an INFO trace with the
 * result and terms sequence list, then hands the result and list to the caller's callback on the
 * UI thread. Unlike FragmentTermsAgreeHandler, it builds the LogEvent itself and uses the
 * application context, so no attached fragment is needed.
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TermsAgreeResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Activity activity;
    public final Function2 callback;

    public TermsAgreeResultHandler(Activity activity, Function2 callback) {
        super(2);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        Result result = (Result) object;
        List list = (List) object2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        // Log.add receives the application context; the activity itself is not passed on.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        termsOfServiceUI.getClass();
        // The log parameters carry only the result JSON; the terms list appears in the trace below
        // but not in the log event.
        JSONObject params = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(params, "result", result.toJSONObject());
        // Only the event name and params are set; the other constructor slots are null and the
        // final flag is false.
        LogEvent logEvent = new LogEvent(
                "TermsOfServiceUI.agreeForRegister",
                null,
                null,
                null,
                params,
                null,
                false
        );
        Log.add(applicationContext, logEvent, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agreeForRegister", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list))}), null, 16);
        // The callback gets the same result and list that were logged, through
        // TermsListDispatcher.
        ThreadHelper.INSTANCE.runOnUiThread(new TermsListDispatcher(this.callback, result, list));
        return Unit.INSTANCE;
    }
}
