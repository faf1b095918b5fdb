/*
 * Callback for the email confirm-password step. It records the Result as an Email log event and as
 * an INFO CALLBACK trace, both under "Email.confirmPassword", then posts the wrapped callback to
 * the UI thread via ResultCallbackRunnable2.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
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

public final class ConfirmPasswordHandler extends Lambda implements Function1 {
    public final Context context;
    public final Function1 callback;

    public ConfirmPasswordHandler(Context context, Function1 callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        Email.INSTANCE.addLogEvent(this.context, "Email.confirmPassword", result, null, null);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.confirmPassword", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // The callback is not called directly but queued on the UI thread, so it runs there even
        // when this handler is invoked from a background thread.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable2(this.callback, result));
        return Unit.INSTANCE;
    }
}
