/*
 * Shared single-argument callback that only checks its argument is a non-null Result and returns.
 * It holds no state, so the one INSTANCE serves every caller.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopResultCallback extends Lambda implements Function1 {
    public static final NoopResultCallback INSTANCE = new NoopResultCallback();

    public NoopResultCallback() {
        super(1);
    }

    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
