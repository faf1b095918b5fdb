/*
 * Shared single-instance callback that accepts a result and drops it. It only checks that the
 * argument is non-null, so passing it where a result callback is required turns the outcome into a
 * no-op.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultCallback extends Lambda implements Function1 {
    public static final DiscardResultCallback INSTANCE = new DiscardResultCallback();

    public DiscardResultCallback() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
