/*
 * Handles the result of saving terms of service by tracing it under "TermsOfService.save" and
 * recording a log event through TermsOfService. It then posts the caller's callback to the UI
 * thread via ResultCallbackRunner. Success and failure take the same path, and the callback
 * decides what the result means.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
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

public final class SaveTermsCallback extends Lambda implements Function1 {
    public final Context context;
    public final Function1 callback;

    public SaveTermsCallback(Context context, Function1 callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "TermsOfService.save", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        TermsOfService.INSTANCE.addLogEvent(this.context, "TermsOfService.save", result);
        // Both logging steps finish before the callback is posted, so the log entry exists even if
        // the caller's code later throws.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunner(this.callback, result));
        return Unit.INSTANCE;
    }
}
