/*
 * Runs one of three actions, chosen by the mode passed to the constructor, against the Context
 * captured at construction. Mode 0 takes a Result and restarts the access-token job on success.
 * Mode 1 takes a Result and flushes the log. Any other mode builds a MeasurementManager for the
 * captured context and returns it wrapped in n0.b_2.
 */
package com.fenvozo.member.auth;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextActionHandler extends Lambda implements Function1 {
    public final Context $context;
    public final int mode;

    public ContextActionHandler(Context context, int i) {
        super(1);
        this.mode = i;
        this.$context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // Modes 0 and 1 return Unit, but the default branch returns a new object, so callers must
        // know which mode they built.
        switch (this.mode) {
            case 0:
                onSuccess((Result) obj);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter((Result) obj, "it");
                Log.flush(this.$context);
                return Unit.INSTANCE;
            default:
                // The Context argument is only null-checked; the manager is built from the
                // captured $context, not from this argument.
                Intrinsics.checkNotNullParameter((Context) obj, "it");
                MeasurementManager manager = MeasurementManager.get(this.$context);
                Intrinsics.checkNotNullExpressionValue(manager, "get(context)");
                return new n0.b_2(manager);
        }
    }

    private void onSuccess(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // A failed result does nothing here, so the access-token job keeps its current state.
        if (result.isSuccessful()) {
            Auth auth = Auth.INSTANCE;
            Context context = this.$context;
            Intrinsics.checkNotNullExpressionValue(context, "$context");
            Auth.restartAccessTokenJob(context);
        }
    }
}
