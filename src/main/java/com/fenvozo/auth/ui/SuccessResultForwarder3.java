/*
 * One-argument callback that requires a non-null Result, ignores its value and passes the shared
 * success Result to the wrapped callback, so failures arriving here still reach it as success.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuccessResultForwarder3 extends Lambda implements Function1
{
    public final Function1 callback;

    public SuccessResultForwarder3(final Function1 callback)
    {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object obj)
    {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
