/*
 * No-op Result callback: invoke only checks that its argument is a non-null Result and returns
 * Unit, for callers that must supply a Function1 but need no reaction.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class IgnoreResultCallback5 extends Lambda implements Function1 {
    public static final IgnoreResultCallback5 INSTANCE = new IgnoreResultCallback5();

    public IgnoreResultCallback5() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Result argument fails the cast and null fails the check; otherwise nothing
        // happens.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
