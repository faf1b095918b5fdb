/*
 * Adapts a generic one-argument callback to CancelGameWithdrawCallback. It null-checks the Result
 * and passes it on unchanged, so logging and UI-thread delivery happen in the wrapped callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CancelGameWithdrawRelay extends Lambda<Unit> implements Function1<Object, Unit> {
    public final CancelGameWithdrawCallback callback;

    public CancelGameWithdrawRelay(CancelGameWithdrawCallback cancelGameWithdrawCallback) {
        super(1);
        this.callback = cancelGameWithdrawCallback;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        // A null argument throws here rather than reaching the wrapped callback.
        Intrinsics.checkNotNullParameter(result, "result");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
