/*
 * A one-argument callback that ignores the Result it receives, beyond a null check, and calls the
 * wrapped callback with the shared success result instead. Every non-null outcome is therefore
 * reported as success.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder9 extends Lambda implements Function1 {
    public final Function1<? super Result, Unit> callback;

    public SuccessResultForwarder9(Function1<? super Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
