/*
 * Runs after the terms-of-service agreement step during registration. It records an analytics
 * event and a trace log entry for the result, then hands the result and the agreed terms list to
 * the caller's callback. The event and the log run on whichever thread invokes this; only the
 * callback is moved to the UI thread.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AgreeTermsAction extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Activity $activity;
    public final Function2 $callback;
    public final Provider $provider;

    public AgreeTermsAction(Activity activity, Provider provider, Function2 function2) {
        super(2);
        this.$activity = activity;
        this.$provider = provider;
        this.$callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        List list = (List) obj2;
        // Both the result and the terms list must be non-null; either one missing throws before
        // anything is logged.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        // The event logger is given the application context of the captured activity.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        termsOfServiceUI.addLogEvent(applicationContext, "TermsOfServiceUI.agreeForRegister", result, this.$provider);
        Logger logger = Logger.INSTANCE;
        // The trace entry carries the result as JSON and the sequence list built from the terms
        // list, under the terms UI tag followed by ".agreeForRegister".
        Logger.traceWithDefaults(logger, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agreeForRegister", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list))}), null, 16);
        // ResultListCallback only replays the result and list into $callback; posting it puts the
        // callback on the UI thread whatever thread ran the logging.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultListCallback(this.$callback, result, list));
        return Unit.INSTANCE;
    }
}
