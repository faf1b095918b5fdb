/*
 * Receives the reset-password result and logs it as an Email.resetPassword event and an INFO
 * trace. It then passes the result to the caller's callback on the UI thread by way of
 * ResultDispatchAction.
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
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ResetPasswordCallback extends Lambda implements Function1 {
    public final Context context;
    public final Function1 callback;

    public ResetPasswordCallback(Context context, Function1 function1) {
        super(1);
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        // A null result throws here, so neither the logs nor the callback run.
        Intrinsics.checkNotNullParameter(result, "result");
        Email.INSTANCE.addLogEvent(this.context, "Email.resetPassword", result, null, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.resetPassword", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // Only the callback moves to the UI thread; the logging above stays on the thread that
        // delivered the result.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatchAction(this.callback, result));
        return Unit.INSTANCE;
    }
}
