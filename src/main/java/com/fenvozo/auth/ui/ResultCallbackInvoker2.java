/*
 * Zero-argument wrapper that binds a one-argument callback to a Result, so
 * OperationResultDispatcher can post the call to the UI thread; invoke passes the stored result
 * unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultCallbackInvoker2 extends Lambda implements Function0
{
    public final Function1 callback;
    public final Result result;

    public ResultCallbackInvoker2(final Function1 callback, final Result result)
    {
        super(0);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Object invoke()
    {
        callback.invoke(result);
        return Unit.INSTANCE;
    }
}
