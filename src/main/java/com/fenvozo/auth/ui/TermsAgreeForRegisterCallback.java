/*
 * Completion handler for terms-of-service agreement during game registration, bound to an
 * activity, a provider and the caller's callback. When invoked with a Result and the list of
 * agreed terms, it logs an event through TermsOfServiceUI. It then writes an INFO trace with the
 * result JSON and the sequence list of the terms. Last, it posts the Result and the list to the
 * caller's callback on the UI thread through ResultListDispatcher.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.Provider;
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class TermsAgreeForRegisterCallback extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final Activity activity;
    public final Provider provider;
    public final Function2 callback;

    public TermsAgreeForRegisterCallback(final Activity activity, final Provider provider, final Function2 callback)
    {
        super(2);
        this.activity = activity;
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final Unit invoke(final Object p1, final Object p2)
    {
        Result result = (Result) p1;
        List list = (List) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "list");
        // The log event uses the application context, not the activity, and
        // checkNotNullExpressionValue throws if the platform returns null.
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        TermsOfServiceUI.INSTANCE.addLogEvent(applicationContext,
            "TermsOfServiceUI.agreeForRegisterGame",
            result,
            provider);
        Logger.traceWithDefaults(Logger.INSTANCE,
            LogLevel.INFO,
            TermsOfServiceUI.getTag() + ".agreeForRegisterGame",
            CollectionsKt.arrayListOf(LogTag.CALLBACK),
            MapsKt.mapOf(
                new Pair("result", result.toJSONObject()),
                new Pair("terms_of_service_list",
                    TermsOfServiceUI.INSTANCE.getTermsSeqList(list)
                )
            ),
            null,
            16);
        // Only the callback moves to the UI thread; the logging above runs on the invoking thread,
        // and the list is forwarded as received.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultListDispatcher(callback,
            result,
            list
        ));
        return Unit.INSTANCE;
    }
}
