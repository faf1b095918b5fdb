/*
 * Forwards a login result and the captured parameter to the terms-link callback with a null type.
 * This is the same shape LinkAfterRegisterHandler uses for a plain register failure, unlike the
 * variants that pass "signin" or "signup".
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignInNullTypeHandler extends Lambda implements Function1 {
    public final TermsLinkCallback termsLinkCallback;
    public final String parameter;

    public SignInNullTypeHandler(TermsLinkCallback termsLinkCallback, String str) {
        super(1);
        this.termsLinkCallback = termsLinkCallback;
        this.parameter = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null result fails here, before the terms-link callback runs.
        Intrinsics.checkNotNullParameter((Result) obj, "loginResult");
        this.termsLinkCallback.invoke((Result) obj, this.parameter, null);
        return Unit.INSTANCE;
    }
}
