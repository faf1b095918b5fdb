/*
 * Shared stateless result handler that only checks that its Result argument is not null and
 * otherwise does nothing, returning Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {

    public static final IgnoreResultHandler2 INSTANCE = new IgnoreResultHandler2();

    public IgnoreResultHandler2() {
        super(1);
    }

    @Override
    public final Unit invoke(Object result) {
        // A non-Result argument fails the cast with ClassCastException before the null check runs.
        Intrinsics.checkNotNullParameter((Result) result, "it");
        return Unit.INSTANCE;
    }
}
