/*
 * Ignores whatever argument it receives and always reports the shared success result to the held
 * forwarder, so the incoming value never reaches it.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivationDelegate extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ResultForwarder3 $callback;

    public ActivationDelegate(ResultForwarder3 resultForwarder3) {
        super(1);
        this.$callback = resultForwarder3;
    }

    @Override
    public final Unit invoke(Object obj) {
        this.$callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
