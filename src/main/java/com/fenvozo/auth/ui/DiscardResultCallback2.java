/*
 * Shared no-op one-argument callback exposed as INSTANCE. It throws through the Kotlin null check
 * when handed a null Result, and otherwise returns Unit without looking at the value. Callers use
 * it when they must supply a callback but need no reaction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultCallback2 extends Lambda implements Function1 {
    public static final DiscardResultCallback2 INSTANCE = new DiscardResultCallback2();

    public DiscardResultCallback2() {
        super(1);
    }

    @Override
    public final Object invoke(Object resultArg) {
        Intrinsics.checkNotNullParameter((Result) resultArg, "it");
        return Unit.INSTANCE;
    }
}
