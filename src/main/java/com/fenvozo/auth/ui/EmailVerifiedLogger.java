/*
 * Three-argument callback for the verified-email fetch. It traces the Result and verified flag to
 * the logger and records an "Email.fetchVerified" event. It then passes the Result, the flag and
 * the string to the wrapped callback on the UI thread through a FetchVerifiedNotifier.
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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class EmailVerifiedLogger extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final Context context;
    public final Function3 callback;

    public EmailVerifiedLogger(Context context2, Function3 function3) {
        super(3);
        this.context = context2;
        this.callback = function3;
    }

    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        Result result = (Result) obj;
        Boolean bool = (Boolean) obj2;
        String str = (String) obj3;
        // Only the Result is null-checked, so the Boolean flag and the string may be null and are
        // passed on unchanged.
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.fetchVerified", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("verified", bool)), null, 16);
        Email.INSTANCE.addLogEvent(this.context, "Email.fetchVerified", result);
        // The wrapped callback is posted only after both logging steps have run.
        ThreadHelper.INSTANCE.runOnUiThread(new FetchVerifiedNotifier(this.callback, result, bool, str));
        return Unit.INSTANCE;
    }
}
