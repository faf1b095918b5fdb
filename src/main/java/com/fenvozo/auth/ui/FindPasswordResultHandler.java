/*
 * Completion handler for Email.findPassword. It records the Result twice, as an Email log event
 * with the captured context and as an INFO trace, and then hands the original callback and Result,
 * wrapped in a ResultDelegate2, to ThreadHelper.runOnUiThread. Both log records are written before
 * the callback is dispatched.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class FindPasswordResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 $callback;
    public final Context $context;

    public FindPasswordResultHandler(Context context, Function1 function1) {
        super(1);
        this.$context = context;
        this.$callback = function1;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        // A null Result throws here, before anything is logged or dispatched.
        Intrinsics.checkNotNullParameter(result, "result");
        Email email = Email.INSTANCE;
        Email.INSTANCE.addLogEvent(this.$context, "Email.findPassword", result, null, null);
        // The trace is tagged CALLBACK and carries the result's JSON form under the key result.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.findPassword", CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDelegate2(this.$callback, result));
        return Unit.INSTANCE;
    }
}
