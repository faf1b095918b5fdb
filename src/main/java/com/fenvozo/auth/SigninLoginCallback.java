/*
 * Labels a link result as a sign-in by calling the UserLinkCallback with the Result, the stored
 * account id and "signin". It behaves the same as SigninActivationCallback and
 * SigninResultCallback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SigninLoginCallback extends Lambda<Unit> implements Function1<Result, Unit> {
    public final String accountId;
    public final UserLinkCallback callback;

    public SigninLoginCallback(UserLinkCallback userLinkCallback, String str) {
        super(1);
        this.callback = userLinkCallback;
        this.accountId = str;
    }

    @Override
    public Unit invoke(Result result) {
        UserLinkCallback userLinkCallback = this.callback;
        String str = this.accountId;
        userLinkCallback.invoke(result, str, "signin");
        return Unit.INSTANCE;
    }
}
