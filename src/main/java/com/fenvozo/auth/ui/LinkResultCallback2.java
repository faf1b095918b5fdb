/*
 * Receives the result of AuthUI.link together with a provider code. It records them as a log event
 * and a trace entry, then delivers the result to the caller's listener on the UI thread through
 * ResultCallbackRunner. The provider code is logged but is not given to the listener.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LinkResultCallback2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Context context;
    public final Function1<? super Result, Unit> listener;

    public LinkResultCallback2(Context context, Function1<? super Result, Unit> listener) {
        super(2);
        this.context = context;
        this.listener = listener;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        // Logging happens on the calling thread, before the listener is scheduled.
        AuthUI.INSTANCE.addLogEvent(this.context, "AuthUI.link", result, str);
        Logger.traceWithDefaults(Logger.INSTANCE, null, "AuthUI.link", CollectionsKt.arrayListOf(LogTag.CALLBACK, "linkFragment.listener"), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("provider_code", str)), null, 17);
        // Only the Result reaches the listener; str is used for logging alone.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunner(this.listener, result));
        return Unit.INSTANCE;
    }
}
