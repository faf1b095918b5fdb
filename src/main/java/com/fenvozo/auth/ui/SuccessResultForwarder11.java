/*
 * Turns any non-null result, failures included, into a fresh success result for the wrapped
 * callback. Unlike SuccessCallbackForwarder2, it takes a Result, null-checks it, and does not
 * guard against a null callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder11 extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1<Result, Unit> callback;

    public SuccessResultForwarder11(Function1<Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override public Unit invoke(Result it) {
        Intrinsics.checkNotNullParameter(it, "it");
        callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
