package com.fenvozo.auth.apple;

import P5.Unit;

import Q5.EmptyMap;

import com.fenvozo.base.result.Result;

import c6.Function0;
import d6.Lambda;

public final class CancelResultAction extends Lambda implements Function0 {
    public static final CancelResultAction INSTANCE = new CancelResultAction();

    public CancelResultAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppleProvider.Companion.loginResult$auth_apple_release(Result.Companion.getCanceledResult(), EmptyMap.INSTANCE);
        return Unit.INSTANCE;
    }
}
