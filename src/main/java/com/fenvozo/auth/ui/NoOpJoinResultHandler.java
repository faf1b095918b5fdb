/*
 * Singleton follow-up that JoinLoginResultHandler passes to OperationUI.handleResult. It only
 * checks the Result for null, so nothing further happens after the error is handled.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NoOpJoinResultHandler extends Lambda implements Function1 {
    public static final NoOpJoinResultHandler INSTANCE = new NoOpJoinResultHandler();

    public NoOpJoinResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        return Unit.INSTANCE;
    }
}
