/*
 * Stateless no-op Result callback shared through INSTANCE; it throws only when handed null and
 * returns Unit otherwise. LinkProviderHandler passes it to OperationUI.handleResult for failure
 * results.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback3 extends Lambda implements Function1 {
    public static final IgnoreResultCallback3 INSTANCE = new IgnoreResultCallback3();

    public IgnoreResultCallback3() {
        super(1);
    }

    @Override
    public final Object invoke(Object resultArg) {
        Intrinsics.checkNotNullParameter((Result) resultArg, "it");
        return Unit.INSTANCE;
    }
}
