package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Two-argument callback that discards its Result and map and passes the success Result to the
 * wrapped callback, so any outcome reaching it is reported downstream as success.
 */
public final class SuccessCallbackFunction extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final Lambda $callback;

    public SuccessCallbackFunction(final Function1 lambda)
    {
        super(2);
        // The callback is stored as a Lambda and cast back to Function1 on invoke, so a Function1
        // that is not a Lambda fails here.
        this.$callback = (Lambda) lambda;
    }

    @Override
    public final Unit invoke(final Object obj, final Object obj2)
    {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 0>");
        ((Function1) $callback).invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
