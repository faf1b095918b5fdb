/*
 * Two-argument callback at the end of a link flow. It records an "AuthUI.link" event with the
 * Result and provider code, and it traces the same pair to the logger with the callback tags. It
 * then posts the Result to the wrapped single-argument callback on the UI thread through a
 * ResultCallbackInvoker3.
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

public final class LinkLogCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Context context;
    public final Function1 callback;

    public LinkLogCallback(Context context2, Function1 function1) {
        super(2);
        this.context = context2;
        this.callback = function1;
    }

    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        // The provider code is not null-checked, so it may be null, and it is logged as it is.
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        AuthUI.INSTANCE.addLogEvent(this.context, "AuthUI.link", result, str);
        Logger.traceWithDefaults(Logger.INSTANCE, null, "AuthUI.link", CollectionsKt.arrayListOf(LogTag.CALLBACK, "linkFragment.listener"), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("provider_code", str)), null, 17);
        // Only the Result is forwarded, and the provider code is used only for logging.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker3(this.callback, result));
        return Unit.INSTANCE;
    }
}
