/*
 * Accepts a Result, throws on null, and does nothing else. The shared INSTANCE serves any caller
 * that needs a Function1 result callback with no effect.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - result consumer that discards result (Unit)(Result)
 */
public final class DiscardResultConsumer extends Lambda implements Function1 {
    public static final DiscardResultConsumer INSTANCE = new DiscardResultConsumer();

    public DiscardResultConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // The cast also throws ClassCastException for an argument that is not a Result.
        Intrinsics.checkNotNullParameter((Result) o, "it");
        return Unit.INSTANCE;
    }
}
