package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Turns a number-valued callback into a success report: whatever number arrives, the wrapped
 * SuccessNotifier gets the shared success Result, and a non-numeric argument fails the Number
 * cast.
 */
public final class SuccessCallbackAdapter2 extends Lambda<Unit> implements Function1<Object, Unit>
{
    public final SuccessNotifier callback;

    public SuccessCallbackAdapter2(final SuccessNotifier callback)
    {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(final Object obj)
    {
        ((Number) obj).intValue();
        callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
