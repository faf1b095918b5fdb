package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Log.add callback that ignores the entry it is handed. It flushes the log only when created with
 * flushLogs set.
 */
public final class FlushLogOnResult extends Lambda<Unit> implements Function1<Object, Unit> {
    public final boolean flushLogs;
    public final Context context;

    public FlushLogOnResult(boolean z, Context context) {
        super(1);
        this.flushLogs = z;
        this.context = context;
    }

    @Override
    public final Unit invoke(Object o) {
        if (this.flushLogs) {
            Log.flush(this.context);
        }
        return Unit.INSTANCE;
    }
}
