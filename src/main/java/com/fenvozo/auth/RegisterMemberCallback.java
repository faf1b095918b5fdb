/*
 * Receives the result of a member registration made before linking a provider to a user. On
 * success it links the game member and reports the link as "signup" through
 * SignupRegisterCallback. A server error 10124 links the same member and reports it as "signin"
 * through SigninActivationCallback. Any other outcome goes straight to the UserLinkCallback with
 * the account id and a null third argument.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RegisterMemberCallback extends Lambda<Unit> implements Function2<Result, Object, Unit> {
    public final User user;
    public final String accountId;
    /**
     * Passed unchanged to linkGameMember on both link paths.
     */
    public final Map params;
    public final Context context;
    public final UserLinkCallback callback;
    public final Provider provider;

    public RegisterMemberCallback(User user, Context context, Provider provider, Map params, UserLinkCallback userLinkCallback, String str) {
        super(2);
        this.user = user;
        this.context = context;
        this.provider = provider;
        this.params = params;
        this.callback = userLinkCallback;
        this.accountId = str;
    }

    @Override
    public Unit invoke(Result registerResult, Object accessToken) {
        UserLinkCallback userLinkCallback;
        String accountId;
        if (registerResult.isSuccessful()) {
            User user = this.user;
            Context context = this.context;
            user.linkGameMember(context, this.provider, this.params, (Function1) new SignupRegisterCallback(this.callback, this.accountId));
            return Unit.INSTANCE;
        }
        // 10124: the member already exists, so link it as a sign-in
        if (registerResult.isServerError() && registerResult.getErrorCode() == 10124) {
            User user = this.user;
            Context context = this.context;
            user.linkGameMember(context, this.provider, this.params, (Function1) new SigninActivationCallback(this.callback, this.accountId));
            return Unit.INSTANCE;
        }
        userLinkCallback = this.callback;
        accountId = this.accountId;
        userLinkCallback.invoke(registerResult, accountId, null);
        return Unit.INSTANCE;
    }
}
