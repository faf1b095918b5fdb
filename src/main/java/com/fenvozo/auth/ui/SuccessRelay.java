/*
 * Relays success to the wrapped listener: the incoming result is checked for null, then replaced
 * by the shared success result before the listener is called.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SuccessRelay extends Lambda<Unit> implements Function1<Object, Unit> {

    public final Function1<? super Result, Unit> listener;

    public SuccessRelay(Function1<? super Result, Unit> function1) {
        super(1);
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        // A non-Result argument fails the cast and null fails the check, so the listener runs only
        // for a real Result.
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.listener.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
