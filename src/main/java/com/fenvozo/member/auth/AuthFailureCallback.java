/*
 * Cancels the access-token job when a Result reports failure, and leaves it running on success.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthFailureCallback extends Lambda implements Function1 {
    public static final AuthFailureCallback INSTANCE = new AuthFailureCallback(1);

    public AuthFailureCallback(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        onResult((Result) obj);
        return Unit.INSTANCE;
    }

    private void onResult(Result it) {
        Intrinsics.checkNotNullParameter(it, "result");
        // This is the opposite test from ContextActionHandler mode 0, which acts only on success.
        if (it.isSuccessful()) {
            return;
        }
        Auth.cancelAccessTokenJob();
    }
}
