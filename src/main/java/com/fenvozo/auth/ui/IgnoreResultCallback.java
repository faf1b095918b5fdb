/*
 * Swallows a result: the shared INSTANCE only checks that its argument is not null.
 * LinkResultCallback passes it as the follow-up to OperationUI.handleResult.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public static final IgnoreResultCallback INSTANCE = new IgnoreResultCallback();

    public IgnoreResultCallback() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Result result) {
        handle(result);
        return Unit.INSTANCE;
    }

    public final void handle(Result it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
