/*
 * Forwards each result unchanged to the wrapped SuccessResultRelay, which in turn replaces it with
 * the success result before calling its own callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultNotifierRelay extends Lambda<Unit> implements Function1<Result, Unit> {
    public final SuccessResultRelay $notifier;

    public SuccessResultNotifierRelay(SuccessResultRelay successResultRelay) {
        super(1);
        this.$notifier = successResultRelay;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        // A null result fails here, before it ever reaches the relay.
        Intrinsics.checkNotNullParameter(it, "it");
        this.$notifier.invoke(it);
    }
}
