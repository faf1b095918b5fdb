/*
 * A single shared instance that accepts a Result and does nothing with it beyond the non-null
 * check; LinkResultHandler3 gives it to OperationUI.handleResult when no follow-up is wanted.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IgnoreResultAction extends Lambda implements Function1 {
    public static final IgnoreResultAction INSTANCE = new IgnoreResultAction();

    public IgnoreResultAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        return Unit.INSTANCE;
    }
}
