/*
 * Singleton no-op callback: invoke verifies its argument is a non-null Result and returns Unit,
 * filling a required Function1 slot when the outcome needs no handling.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IgnoreResultHandler4 extends Lambda implements Function1 {
    public static final IgnoreResultHandler4 INSTANCE = new IgnoreResultHandler4();

    public IgnoreResultHandler4() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the cast and the null check can throw; a valid Result is discarded.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
