/*
 * Singleton no-op callback for a Result. A call with a Result returns Unit with no effect, while
 * null or a non-Result argument throws during the cast or the check.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultHandlerTwo extends Lambda implements Function1 {
    public static final IgnoreResultHandlerTwo INSTANCE = new IgnoreResultHandlerTwo();

    public IgnoreResultHandlerTwo() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((com.fenvozo.base.result.Result) p1, "it");
        return Unit.INSTANCE;
    }
}
