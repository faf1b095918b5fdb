/*
 * Wraps a login result for the terms-link callback, tagging it with the type "signin" and the
 * captured parameter string. LinkAfterRegisterHandler uses it when a register fails with server
 * error 10124.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignInFallbackHandler extends Lambda implements Function1 {
    public final TermsLinkCallback termsLinkCallback;
    public final String parameter;

    public SignInFallbackHandler(TermsLinkCallback termsLinkCallback, String str) {
        super(1);
        this.termsLinkCallback = termsLinkCallback;
        this.parameter = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException before the null check if the argument is not a
        // Result.
        Intrinsics.checkNotNullParameter((Result) obj, "loginResult");
        this.termsLinkCallback.invoke((Result) obj, this.parameter, "signin");
        return Unit.INSTANCE;
    }
}
