/*
 * Reports a successful login carrying one token: invoke sends the success Result to
 * SteamProvider.Companion.loginResult with a map built from that token.
 */
package com.fenvozo.auth.steam;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TokenLoginResultReporter extends Lambda implements Function0 {
    public final String token;

    public TokenLoginResultReporter(String token) {
        super(0);
        this.token = token;
    }

    @Override
    public final Object invoke() {
        SteamProvider.Companion companion = SteamProvider.Companion;
        Result successResult = Result.Companion.getSuccessResult();

        // The same string fills all three keys; for example token "abc" yields {user_id=abc,
        // password=abc, token=abc}.
        Pair[] pairs = {
            new Pair("user_id", token),
            new Pair("password", token),
            new Pair("token", token)
        };

        companion.loginResult(
            successResult,
            MapsKt.mapOf(pairs)
        );

        return Unit.INSTANCE;
    }
}
