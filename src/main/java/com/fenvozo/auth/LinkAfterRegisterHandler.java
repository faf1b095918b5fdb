/*
 * Runs after a register attempt and decides how to continue linking a game member with the given
 * provider. A successful register links and reports through SignUpFallbackHandler. A server error
 * with code 10124 links and reports through SignInFallbackHandler. Every other failure goes
 * straight to the terms-link callback with a null type. The captured parameter string is passed
 * unchanged to whichever callback runs.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkAfterRegisterHandler extends Lambda implements Function2 {
    public final User user;
    public final Context context;
    public final Provider provider;
    public final Map linkParameters;
    public final TermsLinkCallback termsLinkCallback;
    public final String parameter;

    public LinkAfterRegisterHandler(User user, Context context, Provider provider, Map map, TermsLinkCallback termsLinkCallback, String str) {
        super(2);
        this.user = user;
        this.context = context;
        this.provider = provider;
        this.linkParameters = map;
        this.termsLinkCallback = termsLinkCallback;
        this.parameter = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "registerResult");
        // Both linking branches reuse the same context, provider and link parameters; only the
        // wrapper that tags the later result differs.
        if (result.isSuccessful()) {
            this.user.linkGameMember(this.context, this.provider, this.linkParameters, new SignUpFallbackHandler(this.termsLinkCallback, this.parameter));
        } else if (!result.isServerError() || result.getErrorCode() != 10124) {
            this.termsLinkCallback.invoke(result, this.parameter, null);
        } else {
            // the account already exists, so link it as a sign-in
            this.user.linkGameMember(this.context, this.provider, this.linkParameters, new SignInFallbackHandler(this.termsLinkCallback, this.parameter));
        }
        return Unit.INSTANCE;
    }
}
