/*
 * Handles the outcome of a password change: it records the result as an Email log event, traces it
 * at INFO level with the result as JSON, then delivers the result to the captured callback on the
 * UI thread.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ChangePasswordResultHandler5 extends Lambda implements Function1 {
    public final Context $context;
    public final Function1 $callback;

    public ChangePasswordResultHandler5(Context context, Function1 function1) {
        super(1);
        $context = context;
        $callback = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // Both logging steps run on the thread that delivered the result; only the callback is
        // moved to the UI thread.
        Email.INSTANCE.addLogEvent($context, "Email.changePassword", result, null, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.changePassword", CollectionsKt.listOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 0);
        // ResultCallbackAction calls $callback with this same result, so the caller receives it
        // unaltered.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackAction($callback, result));
        return Unit.INSTANCE;
    }
}
