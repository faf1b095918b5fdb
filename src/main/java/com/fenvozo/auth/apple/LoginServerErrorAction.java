package com.fenvozo.auth.apple;

import P5.Pair;
import P5.Unit;

import Q5.EmptyMap;
import Q5.MapsKt__MapsJVMKt;

import com.fenvozo.base.result.Result;

import c6.Function0;
import d6.Lambda;

public final class LoginServerErrorAction extends Lambda implements Function0 {
    public final String $errorMessage;

    public LoginServerErrorAction(String errorMessage) {
        super(0);
        this.$errorMessage = errorMessage;
    }

    @Override
    public final Object invoke() {
        AppleProvider.Companion.loginResult$auth_apple_release(Result.Companion.makeServerErrorResult(30201, "ServerError", MapsKt__MapsJVMKt.mapOf(new Pair("error", this.$errorMessage))), EmptyMap.INSTANCE);
        return Unit.INSTANCE;
    }
}
