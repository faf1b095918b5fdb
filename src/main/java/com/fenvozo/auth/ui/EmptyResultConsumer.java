/*
 * Single-instance result consumer that throws on a null or non-Result argument and otherwise
 * returns Unit without acting on the result.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - empty result consumer
 * Does nothing with the result
 */
public final class EmptyResultConsumer extends Lambda implements Function1 {
    public static final EmptyResultConsumer INSTANCE = new EmptyResultConsumer();

    public EmptyResultConsumer() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // This check is the only work done; nothing about the result is stored or forwarded.
        Intrinsics.checkNotNullParameter((Result) o, "it");
        return Unit.INSTANCE;
    }
}
