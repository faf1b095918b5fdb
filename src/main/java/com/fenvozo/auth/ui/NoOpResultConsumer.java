/*
 * Singleton one-argument callback that checks its Result is non-null and returns Unit without
 * using it. It serves callers that must pass a result handler but need no reaction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultConsumer extends Lambda implements Function1 {
    public static final NoOpResultConsumer INSTANCE = new NoOpResultConsumer();

    public NoOpResultConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        return Unit.INSTANCE;
    }
}
