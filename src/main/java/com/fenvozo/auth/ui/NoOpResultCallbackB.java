/*
 * Shared do-nothing result callback that CaptchaRegisterCallback2 passes to
 * OperationUI.handleResult. It checks that the result is non-null and returns Unit, so no further
 * step follows from it.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultCallbackB extends Lambda implements Function1 {
    public static final NoOpResultCallbackB INSTANCE = new NoOpResultCallbackB();

    public NoOpResultCallbackB() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((Result)p1, "it");
        return Unit.INSTANCE;
    }
}
