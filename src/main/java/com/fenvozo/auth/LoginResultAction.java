/*
 * Posted action that finishes a login. When the result succeeded it records the provider type as a
 * recent login, then it passes the result and the token to the two-argument callback.
 */
package com.fenvozo.auth;

import android.app.Activity;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginResultAction extends Lambda implements Function0 {
    /**
     * The login Result; its success decides whether the recent login is stored.
     */
    public final Result $this_apply;
    public final Activity $activity;
    public final Provider $provider;
    public final Function2 $callback;
    public final AccessToken $token;

    public LoginResultAction(Result result, Activity activity, Provider provider, Function2 function2, AccessToken accessToken) {
        super(0);
        this.$this_apply = result;
        this.$activity = activity;
        this.$provider = provider;
        this.$callback = function2;
        this.$token = accessToken;
    }

    @Override
    public final Object invoke() {
        // Failed logins are not recorded as recent, but the callback still runs with whatever
        // token was captured, which is null on the LoginTokenCallback failure path.
        if (this.$this_apply.isSuccessful()) {
            AccessToken.Companion.addRecentLogin(this.$activity, this.$provider.getProviderType());
        }
        this.$callback.invoke(this.$this_apply, this.$token);
        return Unit.INSTANCE;
    }
}
