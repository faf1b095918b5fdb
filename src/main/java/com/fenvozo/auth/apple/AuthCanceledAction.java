/*
 * Sends a canceled outcome to AppleProvider.Companion.loginResult with the canceled result and an
 * empty map. The action keeps no fields, so the single shared INSTANCE serves every call.
 */
package com.fenvozo.auth.apple;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AuthCanceledAction extends Lambda implements Function0 {
    public static final AuthCanceledAction INSTANCE = new AuthCanceledAction();

    public AuthCanceledAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        AppleProvider.Companion.loginResult(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
