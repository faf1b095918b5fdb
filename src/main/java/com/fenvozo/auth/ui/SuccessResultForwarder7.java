/*
 * Turns any non-null Result into success: the argument is only checked for null, and the stored
 * callback then receives Result.Companion.getSuccessResult() instead. For example, an error result
 * still produces a success call.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder7 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Function1 callback;

    public SuccessResultForwarder7(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg) {
        Intrinsics.checkNotNullParameter((Result) resultArg, "it");
        callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
