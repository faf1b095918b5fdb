/*
 * Cancels the token refresh timer on Auth whenever a Result is unsuccessful and ignores successful
 * ones. A single stateless INSTANCE serves every caller, and nothing is passed on to another
 * callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TokenRefreshCancelCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public static final TokenRefreshCancelCallback INSTANCE = new TokenRefreshCancelCallback();

    public TokenRefreshCancelCallback() {
        super(1);
    }

    @Override
    public Unit invoke(Result result) {
        if (!result.isSuccessful()) {
            Auth.INSTANCE.cancelTokenRefreshTimer();
        }
        return Unit.INSTANCE;
    }
}
