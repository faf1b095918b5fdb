/*
 * Shared do-nothing result callback, used by VTCORegisterCallback as the follow-up for
 * OperationUI.handleResult. It only checks that the result is non-null and returns Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyResultCallback2 extends Lambda implements Function1 {
    public static final EmptyResultCallback2 INSTANCE = new EmptyResultCallback2();

    public EmptyResultCallback2() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "it");
        return Unit.INSTANCE;
    }
}
