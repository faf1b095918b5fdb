/*
 * Shared result consumer that rejects a null or non-Result argument and otherwise returns Unit
 * with no other effect.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - no-op result consumer (Unit)(Result)
 */
public final class IgnoreResultConsumer2 extends Lambda implements Function1 {
    public static final IgnoreResultConsumer2 INSTANCE = new IgnoreResultConsumer2();

    public IgnoreResultConsumer2() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // Validation is the whole behaviour; the result is dropped afterwards.
        Intrinsics.checkNotNullParameter((Result) o, "it");
        return Unit.INSTANCE;
    }
}
