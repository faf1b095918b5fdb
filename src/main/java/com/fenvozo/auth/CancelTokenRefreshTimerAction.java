/*
 * Shared zero-argument action that stops the token refresh timer through
 * Auth.cancelTokenRefreshTimer. It holds no fields, so the single INSTANCE can be reused.
 */
package com.fenvozo.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelTokenRefreshTimerAction extends Lambda implements Function0 {
    public static final CancelTokenRefreshTimerAction INSTANCE = new CancelTokenRefreshTimerAction();

    public CancelTokenRefreshTimerAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Auth.INSTANCE.cancelTokenRefreshTimer();
        return Unit.INSTANCE;
    }
}
