/*
 * Singleton action that reports cancellation: invoke sends the canceled Result and an empty map to
 * SteamProvider.Companion.loginResult, the same path as the other canceled actions.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginCanceledB extends Lambda implements Function0 {
    /**
     * Stateless, so this single shared instance serves every caller.
     */
    public static final LoginCanceledB INSTANCE = new LoginCanceledB();

    public LoginCanceledB() {
        super(0);
    }

    @Override
    public final Object invoke() {
        SteamProvider.Companion companion = SteamProvider.Companion;
        Result canceledResult = Result.Companion.getCanceledResult();

        companion.loginResult(
            canceledResult,
            MapsKt.emptyMap()
        );

        return Unit.INSTANCE;
    }
}
