package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * Lambda(1) - change password result handler for Email
 * Logs the result event and dispatches to callback on UI thread
 *
 * Fields:
 *   context (Context)           - context for logging
 *   params (Map)                - params map checked for captcha
 *   callback (Function1)        - result callback to forward to
 */
public final class EmailChangePasswordHandler extends Lambda implements Function1 {
    public final Context context;
    public final Map params;
    public final Function1 callback;

    public EmailChangePasswordHandler(Context context, Map map, Function1 callback) {
        super(1);
        this.context = context;
        this.params = map;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        Email email = Email.INSTANCE;
        // Logging runs on the calling thread before the UI-thread hop, so it is recorded whatever
        // the callback does.
        Email.INSTANCE.addLogEvent(this.context, "Email.changePassword", result, null, null);
        // The extra captcha event is added only when checkCaptcha accepts the params given at
        // construction.
        if (Email.INSTANCE.checkCaptcha(this.params)) {
            Email.INSTANCE.addLogEvent(this.context, "captcha.verify", result, null, "changePassword");
        }
        // The result is serialized via toJSONObject for the trace.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.changePassword", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // The callback always runs through ThreadHelper, and only after all logging.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatchAction2(this.callback, result));
        return Unit.INSTANCE;
    }
}
