/*
 * Reports a failed login as a server error: invoke builds a Result from the stored code and
 * message via SteamProvider.Companion.makeServerErrorResult and passes it with an empty map to
 * loginResult.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class ServerErrorLoginReporter extends Lambda implements Function0 {
    public final int errorCode;

    public final String message;

    public ServerErrorLoginReporter(int errorCode, String message) {
        super(0);
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        SteamProvider.Companion companion = SteamProvider.Companion;
        int code = errorCode;
        String message = this.message;
        // A null message throws here, before any result is reported.
        Intrinsics.checkNotNullExpressionValue(message, "$message");

        companion.loginResult(
            companion.makeServerErrorResult(code, message),
            MapsKt.emptyMap()
        );

        return Unit.INSTANCE;
    }
}
