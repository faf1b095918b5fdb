/*
 * A single shared, stateless callback that ignores its Result: it only checks that the argument is
 * non-null and returns Unit; VtcoLoginResultHandler passes it where no follow-up action is needed.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyResultAction extends Lambda implements Function1 {
    public static final EmptyResultAction INSTANCE = new EmptyResultAction();

    public EmptyResultAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
