/*
 * Stateless one-argument handler that accepts a non-null result and does nothing with it. Pass the
 * shared INSTANCE where an API requires a result callback but the outcome needs no reaction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DiscardResultHandler2 extends Lambda<Unit> implements Function1<Result, Unit> {
    public static final DiscardResultHandler2 INSTANCE = new DiscardResultHandler2();

    public DiscardResultHandler2() {
        super(1);
    }

    @Override public Unit invoke(Result it) {
        // A null result still throws here, before anything is ignored.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
