package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.log.LogEvent;

import org.json.JSONObject;

/**
 * Records the outcome of a terms-of-service agreement, then posts the result and list to the
 * callback on the UI thread.
 */
public final class TermsOfServiceAgreeHandler extends d6.l_2 implements c6.c_2 {
    public final android.content.Context context;
    public final c6.c_2 callback;

    public TermsOfServiceAgreeHandler(android.content.Context context, c6.c_2 function2) {
        super(2);
        this.context = context;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.List list = (java.util.List) p2;
        d6.k_2.f(result, "result");
        d6.k_2.f(list, "list");
        TermsOfServiceUI termsOfServiceUI = TermsOfServiceUI.INSTANCE;
        android.content.Context context = this.context;
        termsOfServiceUI.getClass();
        JSONObject jsonObject = new JSONObject();
        StoveJSONObjectKt.putIgnoreException(jsonObject, "result", result.toJSONObject());
        P5.h[] pairs = new P5.h[2];
        // The agree log event carries only the result. The trace below also carries the value
        // getTermsSeqList builds from the list.
        com.fenvozo.log.Log.add(context, new LogEvent("TermsOfServiceUI.agree", null, null, null, jsonObject, null, false, 46, null), null);
        pairs[0] = new P5.h("result", result.toJSONObject());
        pairs[1] = new P5.h("terms_of_service_list", TermsOfServiceUI._access$getTermsSeqList(termsOfServiceUI, list));
        // The trace is named with the TermsOfServiceUI tag followed by ".agree".
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, TermsOfServiceUI.access$getTag$p() + ".agree", c1.b_2.t(LogTag.CALLBACK), Q5.B_2.J(pairs), null, 16);
        // The callback receives the original list, not the value built for the trace.
        ThreadHelper.INSTANCE.runOnUiThread(new ListResultTask(this.callback, result, list));
        return P5.p_2.a;
    }
}
