/*
 * Final step of a login, posted to the UI thread by LoginResultHandler2. If the result is
 * successful, it first records the provider's type as a recent login for the activity. In every
 * case it then calls the caller's Function2 with the result and the access token, which can be
 * null.
 */
package com.fenvozo.member.auth;

import android.app.Activity;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginCompletion extends Lambda implements Function0 {
    public final Result result;
    public final Activity activity;
    public final Provider provider;
    public final Function2 callback;
    public final AccessToken token;

    public LoginCompletion(Result result, Activity activity, Provider provider, Function2 function2, AccessToken accessToken) {
        super(0);
        this.result = result;
        this.activity = activity;
        this.provider = provider;
        this.callback = function2;
        this.token = accessToken;
    }

    @Override
    public final Object invoke() {
        Result result = this.result;
        if (result.isSuccessful()) {
            AccessToken.Companion companion = AccessToken.Companion;
            int providerType = this.provider.getProviderType();
            companion.addRecentLogin(this.activity, providerType);
        }
        // The recent login is recorded before this call, so code reading recent logins inside the
        // callback already sees this provider.
        this.callback.invoke(result, this.token);
        return Unit.INSTANCE;
    }
}
