/*
 * Completes an account activation. It records an auth log entry using the start time captured at
 * construction, then traces the Result as JSON at INFO level with the CALLBACK tag. Finally it
 * hands the same Result to the caller's callback through a ResultDispatcher run on the UI thread.
 * ActivateAccountForwarder relays results into it.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ActivateAccountCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Context context;
    /**
     * Start time of the activation request, passed to addAuthLog boxed as a Long along with the
     * Result.
     */
    public final long timestamp;
    public final Function1 callback;

    public ActivateAccountCallback(Context context, long j, Function1<? super Result, Unit> function1) {
        super(1);
        this.context = context;
        this.timestamp = j;
        this.callback = function1;
    }

    @Override
    public Unit invoke(Result result) {
        Auth.INSTANCE.addAuthLog(
                this.context,
                "Auth.activateAccount",
                result,
                Long.valueOf(this.timestamp),
                null,
                false,
                null,
                null,
                null,
                null,
                null
        );
        Logger.traceWithDefaults(
                Logger.INSTANCE,
                LogLevel.INFO,
                "Auth.activateAccount",
                CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(new Pair("result", result.toJSONObject())),
                null,
                16
        );
        // The caller's callback is run through the UI-thread helper rather than directly on the
        // thread that delivered the Result here.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatcher(this.callback, result));
        return Unit.INSTANCE;
    }
}
