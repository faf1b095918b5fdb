/*
 * Singleton one-argument handler that checks its Result is non-null and does nothing else.
 * NewLoginResultHandler passes it to OperationUI.handleResult as the follow-up callback.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyResultHandler extends Lambda implements Function1 {
    public static final EmptyResultHandler INSTANCE = new EmptyResultHandler();

    public EmptyResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) p1, "it");
        return Unit.INSTANCE;
    }
}
