/*
 * Result callback that starts the token refresh timer with the stored context when the Result is
 * successful and does nothing on failure.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartTokenRefreshOnSuccess extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context context;

    public StartTokenRefreshOnSuccess(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // A null Result throws before the success check.
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Auth auth = Auth.INSTANCE;
            Context context = this.context;
            // Throws if the captured context is null, instead of starting the timer without one.
            Intrinsics.checkNotNullExpressionValue(context, "$context");
            auth.runTokenRefreshTimer(context);
        }
        return Unit.INSTANCE;
    }
}
