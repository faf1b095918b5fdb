/*
 * Shared single-instance no-op handler: it checks that the incoming result is non-null, then
 * ignores it and returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultHandler extends Lambda implements Function1 {
    public static final DiscardResultHandler INSTANCE = new DiscardResultHandler();

    public DiscardResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
