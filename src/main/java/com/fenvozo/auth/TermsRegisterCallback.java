/*
 * Handles the reply for registration terms by tracing the result together with the sequence list
 * that TermsOfService derives from the terms, then recording a
 * "TermsOfService.fetchForRegisterGame" log event. Finally it posts the caller's callback to the
 * UI thread via InvokeTermsCallbackAction, passing the full, unfiltered list.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsRegisterCallback extends Lambda implements Function2 {
    public final Context context;
    public final Function2 callback;

    public TermsRegisterCallback(Context context, Function2 callback) {
        super(2);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // Both values must be non-null, but an empty list passes and is logged and forwarded as it
        // is.
        Intrinsics.checkNotNullParameter(list, "list");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "TermsOfService.fetchForRegisterGame", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("terms_of_service_list", TermsOfService.INSTANCE.getTermsSeqList(list))}), null, 16);
        TermsOfService.INSTANCE.addLogEvent(this.context, "TermsOfService.fetchForRegisterGame", result);
        // The result and list reach the callback only after both logging steps, whatever the
        // outcome of the request.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeTermsCallbackAction(this.callback, result, list));
        return Unit.INSTANCE;
    }
}
