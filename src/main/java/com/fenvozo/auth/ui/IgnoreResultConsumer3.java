/*
 * Shared no-op Result callback: invoke only checks that the argument is a non-null Result and
 * returns Unit, for callers that must pass a Function1 but need no reaction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IgnoreResultConsumer3 extends Lambda implements Function1 {
    public static final IgnoreResultConsumer3 INSTANCE = new IgnoreResultConsumer3();

    public IgnoreResultConsumer3() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast rejects a non-Result and the check rejects null; there are no other side
        // effects.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
