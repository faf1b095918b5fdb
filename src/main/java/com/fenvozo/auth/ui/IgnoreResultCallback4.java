/*
 * A shared no-op Result callback. LoginResultHandler2 passes its INSTANCE to
 * OperationUI.handleResult when nothing should follow the handled error.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback4 extends Lambda implements Function1 {

  public static final IgnoreResultCallback4 INSTANCE = new IgnoreResultCallback4();

    public IgnoreResultCallback4() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        // Rejects null with an exception; a non-null result is dropped.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
