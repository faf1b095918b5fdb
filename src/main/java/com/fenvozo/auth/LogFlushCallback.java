/*
 * Adapter handed to log-adding calls so that each completion triggers Log.flush with the stored
 * context.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Log.add callback: flushes the log whatever entry it is handed.
 */
public final class LogFlushCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    /**
     * The context passed to Log.flush. It is held for as long as this callback is referenced.
     */
    public final Context $context;

    public LogFlushCallback(Context context) {
        super(1);
        this.$context = context;
    }

    @Override
    public final Unit invoke(Object obj) {
        // A null argument is fine too, because the argument is never cast or checked.
        Log.flush(this.$context);
        return Unit.INSTANCE;
    }
}
