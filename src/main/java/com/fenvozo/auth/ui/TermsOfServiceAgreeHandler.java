/*
 * Callback for the terms-of-service agree step that records the outcome before passing the Result
 * and list on. invoke logs a TermsOfServiceUI.agree LogEvent whose payload holds the result JSON.
 * It then writes an INFO trace, tagged with TermsOfServiceUI's tag plus .agree, that carries the
 * result and getTermsSeqList of the list, and finally schedules a ListResultTask through
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.log.LogEvent;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceAgreeHandler extends Lambda implements Function2 {
    public final android.content.Context context;
    public final Function2 callback;

    public TermsOfServiceAgreeHandler(android.content.Context context, Function2 function2) {
        super(2);
        this.context = context;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.List list = (java.util.List) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null result or list throws here, so nothing is logged or scheduled for it.
        Intrinsics.checkNotNullParameter(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        android.content.Context context = this.context;
        termsOfServiceUI.getClass();
        JSONObject jsonObject = new JSONObject();
        // This JSON only feeds the LogEvent below; the trace builds its own copy of the result
        // JSON.
        StoveJSONObjectKt.putIgnoreException(jsonObject, "result", result.toJSONObject());
        Pair[] pairs = new Pair[2];
        com.fenvozo.log.Log.add(context, new LogEvent("TermsOfServiceUI.agree", null, null, null, jsonObject, null, false), null);
        pairs[0] = new Pair("result", result.toJSONObject());
        pairs[1] = new Pair("terms_of_service_list", termsOfServiceUI.getTermsSeqList(list));
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.INSTANCE.getTag() + ".agree", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(pairs), null, 16);
        // The callback gets the original list, not the sequence list used in the trace.
        ThreadHelper.INSTANCE.runOnUiThread(new ListResultTask(this.callback, result, list));
        return Unit.INSTANCE;
    }
}
