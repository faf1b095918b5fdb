/*
 * Reports a failed login to AppleProvider.Companion.loginResult as a server error with code 30201
 * and the label "ServerError". The page's error text is kept under the "error" key of the result,
 * and the separate data map is empty.
 */
package com.fenvozo.auth.apple;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginServerErrorAction extends Lambda implements Function0 {
    public final String $errorMessage;

    public LoginServerErrorAction(String errorMessage) {
        super(0);
        this.$errorMessage = errorMessage;
    }

    @Override
    public final Object invoke() {
        AppleProvider.Companion.loginResult(Result.Companion.makeServerErrorResult(30201, "ServerError", MapsKt.mapOf(new Pair("error", this.$errorMessage))), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
