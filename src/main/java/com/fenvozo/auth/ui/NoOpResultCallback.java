/*
 * Shared one-argument callback that null-checks a Result and does nothing else.
 * ProviderLinkHandler gives it to OperationUI.handleResult as the follow-up after a failure.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultCallback extends Lambda implements Function1 {
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    public NoOpResultCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object p) {
        Intrinsics.checkNotNullParameter((Result) p, "it");
        return Unit.INSTANCE;
    }
}
