/*
 * Delivers a successful login to AppleProvider.Companion.loginResult with the shared success
 * result and a three-entry map built from the values captured at construction.
 */
package com.fenvozo.auth.apple;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginSuccessAction extends Lambda implements Function0 {
    public final String $idToken;
    public final String $userId;

    public LoginSuccessAction(String userId, String idToken) {
        super(0);
        this.$userId = userId;
        this.$idToken = idToken;
    }

    @Override
    public final Object invoke() {
        AppleProvider.Companion companion = AppleProvider.Companion;
        Result successResult = Result.Companion.getSuccessResult();
        // The user ID fills both "user_id" and "password", and the raw ID token goes under
        // "token". For userId "abc" and token "x.y.z", the map is user_id=abc, password=abc,
        // token=x.y.z.
        Pair[] pairs = new Pair[3];
        String userId = this.$userId;
        pairs[0] = new Pair("user_id", userId);
        pairs[1] = new Pair("password", userId);
        pairs[2] = new Pair("token", this.$idToken);
        companion.loginResult(successResult, MapsKt.mapOf(pairs));
        return Unit.INSTANCE;
    }
}
