/*
 * Forwards a login result to the terms-link callback with the type "signup" and the captured
 * parameter. LinkAfterRegisterHandler passes it to linkGameMember after a successful register.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SignUpFallbackHandler extends Lambda implements Function1 {
    public final TermsLinkCallback termsLinkCallback;
    public final String parameter;

    public SignUpFallbackHandler(TermsLinkCallback termsLinkCallback, String str) {
        super(1);
        this.termsLinkCallback = termsLinkCallback;
        this.parameter = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null result throws here, so the terms-link callback never receives null from this
        // handler.
        Intrinsics.checkNotNullParameter((Result) obj, "loginResult");
        this.termsLinkCallback.invoke((Result) obj, this.parameter, "signup");
        return Unit.INSTANCE;
    }
}
