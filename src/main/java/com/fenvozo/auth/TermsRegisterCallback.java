package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * Completion handler for the fetch-for-register call. It traces the outcome, records a log event,
 * then hands the result and list to the caller on the UI thread.
 */
public final class TermsRegisterCallback extends d6.l_2 implements c6.c_2 {
    public final Context context;
    public final c6.c_2 callback;

    public TermsRegisterCallback(Context context, c6.c_2 callback) {
        super(2);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        d6.k_2.f(result, "result");
        d6.k_2.f(list, "list");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "TermsOfService.fetchForRegisterGame", c1.b_2.t(LogTag.CALLBACK), Q5.B_2.J(new P5.h[]{new P5.h("result", result.toJSONObject()), new P5.h("terms_of_service_list", TermsOfService._access$getTermsSeqList(TermsOfService.INSTANCE, list))}), null, 16);
        TermsOfService._access$addLogEvent(TermsOfService.INSTANCE, this.context, "TermsOfService.fetchForRegisterGame", result);
        // Both log steps run on the thread that delivered the result. Only the caller's callback
        // moves to the UI thread.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeTermsCallbackAction(this.callback, result, list));
        return P5.p_2.a;
    }
}
