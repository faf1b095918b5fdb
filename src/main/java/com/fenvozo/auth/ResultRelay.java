/*
 * Relays each Result directly to the TokenRefreshHandler given at construction and returns Unit,
 * with no checks or thread switching of its own.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultRelay extends Lambda<Unit> implements Function1<Result, Unit> {
    public final TokenRefreshHandler callback;

    public ResultRelay(TokenRefreshHandler tokenRefreshHandler) {
        super(1);
        this.callback = tokenRefreshHandler;
    }

    @Override
    public Unit invoke(Result result) {
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
