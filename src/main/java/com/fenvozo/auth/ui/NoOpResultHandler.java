/*
 * Stateless shared handler that only null-checks its Result argument and returns Unit;
 * LoginCaptchaResultHandler passes it to OperationUI.handleResult so the follow-up of an error is
 * ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpResultHandler extends Lambda implements Function1 {

    public static final NoOpResultHandler INSTANCE = new NoOpResultHandler();

    public NoOpResultHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object result) {
        Intrinsics.checkNotNullParameter((Result) result, "it");
        return Unit.INSTANCE;
    }
}
