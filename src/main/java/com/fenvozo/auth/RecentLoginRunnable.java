/*
 * Task posted to the UI thread after registration. A successful result records the provider type
 * as a recent login for the activity. The callback then receives the result and the token whatever
 * the outcome.
 */
package com.fenvozo.auth;

import android.app.Activity;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RecentLoginRunnable extends Lambda implements Function0 {
    public final Result result;
    public final Activity activity;
    public final Provider provider;
    public final Function2 callback;
    public final AccessToken accessToken;

    public RecentLoginRunnable(Result result, Activity activity, Provider provider, Function2 function2, AccessToken accessToken) {
        super(0);
        this.result = result;
        this.activity = activity;
        this.provider = provider;
        this.callback = function2;
        this.accessToken = accessToken;
    }

    @Override
    public final Object invoke() {
        if (this.result.isSuccessful()) {
            // Recorded before the callback, so callback code that reads recent logins already sees
            // this provider.
            AccessToken.Companion.addRecentLogin(this.activity, this.provider.getProviderType());
        }
        this.callback.invoke(this.result, this.accessToken);
        return Unit.INSTANCE;
    }
}
