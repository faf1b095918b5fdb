/*
 * Receives the account withdrawal result and logs it through AuthUI as an AuthUI.withdraw event
 * and an INFO trace. It then delivers the result to the caller's callback on the UI thread via
 * ResultCallbackInvoker.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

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

public final class WithdrawResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context context;
    public final Function1 callback;

    public WithdrawResultCallback(Context context, Function1 function1) {
        super(1);
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        // The log event and trace run on the thread that delivered the result, and they finish
        // before the callback is posted.
        AuthUI.INSTANCE.addLogEvent(this.context, "AuthUI.withdraw", result);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.withdraw", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // The callback receives the same Result object that was logged.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker(this.callback, result));
        return Unit.INSTANCE;
    }
}
