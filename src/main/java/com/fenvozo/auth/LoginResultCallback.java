/*
 * Relays a Result to a UserLinkCallback together with the account id fixed at construction. The
 * third argument is null, whereas the sign-in and sign-up variants pass "signin" or "signup".
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoginResultCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final String accountId;
    public final UserLinkCallback callback;

    public LoginResultCallback(UserLinkCallback userLinkCallback, String str) {
        super(1);
        this.callback = userLinkCallback;
        this.accountId = str;
    }

    @Override
    public Unit invoke(Result result) {
        this.callback.invoke(result, this.accountId, null);
        return Unit.INSTANCE;
    }
}
