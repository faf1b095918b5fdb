/*
 * Shared consumer that throws on a null or non-Result argument and otherwise ignores it.
 * CaptchaResultHandler passes INSTANCE to OperationUI.handleResult when a captcha result is
 * unsuccessful.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(1) - no-op result consumer (Unit)(Result)
 */
public final class NoOpResultConsumer2 extends Lambda implements Function1 {
    public static final NoOpResultConsumer2 INSTANCE = new NoOpResultConsumer2();

    public NoOpResultConsumer2() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        // Nothing beyond this check runs, so the result has no further effect.
        Intrinsics.checkNotNullParameter((Result) o, "it");
        return Unit.INSTANCE;
    }
}
