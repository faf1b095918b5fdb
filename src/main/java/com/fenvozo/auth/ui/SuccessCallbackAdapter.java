/*
 * Ignores the value of its integer argument and reports the shared success result to an optional
 * listener.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SuccessCallbackAdapter extends Lambda<Unit> implements Function1<Object, Unit> {

    public final Function1 listener;

    public SuccessCallbackAdapter(Function1 function1) {
        super(1);
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object i) {
        ((Number) i).intValue();
        Function1 function1 = this.listener;
        // A null listener makes the call a no-op, but the argument must still be a Number or the
        // cast above throws first.
        if (function1 != null) {
            function1.invoke(Result.Companion.getSuccessResult());
        }
        return Unit.INSTANCE;
    }

}
