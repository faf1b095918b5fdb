package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Flushes the log whatever the outcome; the result is only null-checked.
 */
public final class LogFlushCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context $context;

    public LogFlushCallback(Context context) {
        super(1);
        this.$context = context;
    }

    @Override
    public final Unit invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        Log.flush(this.$context);
        return Unit.INSTANCE;
    }
}
