/*
 * Callback for the Email.verify step: it records a log event and an INFO trace carrying the
 * result's JSON, then forwards the Result and an optional session map to the caller's callback on
 * the UI thread through ResultForwarder2.
 */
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class EmailVerifyResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final Context context;
    public final Function1 callback;

    public EmailVerifyResultHandler(final Context context, final Function1 callback)
    {
        super(2);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(final Object p1, final Object p2)
    {
        Result result = (Result) p1;
        String str = (String) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Email.INSTANCE.addLogEvent(context,
            "Email.verify",
            result,
            null,
            null);
        Logger.traceWithDefaults(Logger.INSTANCE,
            LogLevel.INFO,
            "Email.verify",
            CollectionsKt.arrayListOf(LogTag.CALLBACK),
            MapsKt.mapOf(new Pair(
                "result",
                result.toJSONObject()
            )),
            null,
            16
        );
        // A non-null string becomes a one-entry map under the key session, so abc gives
        // {session=abc}; a null string yields a null map rather than an empty one.
        Map sessionMap = str != null ?
            MapsKt.mapOf(new Pair("session", str)) :
            null;
        // Logging runs on whichever thread invoked this handler; only the caller's callback is
        // moved to the UI thread.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultForwarder2(callback, result, sessionMap));
        return Unit.INSTANCE;
    }
}
