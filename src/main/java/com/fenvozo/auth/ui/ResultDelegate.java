/*
 * Ignores its argument and always passes the shared success result to the held forwarder, so the
 * caller's actual outcome is replaced by success.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultDelegate extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultForwarder9 $callback;

    public ResultDelegate(SuccessResultForwarder9 successResultForwarder9) {
        super(1);
        this.$callback = successResultForwarder9;
    }

    @Override
    public final Unit invoke(Object obj) {
        this.$callback.invoke(Result.Companion.getSuccessResult());
        return Unit.INSTANCE;
    }
}
