/*
 * Starts a provider login after a configuration check. The market game id and service id constants
 * must both be non-empty; otherwise the login callback gets a configuration error result and two
 * nulls. With both present, the provider's login runs with a ProviderLoginCallback that wraps the
 * activity, the callback and the provider.
 */
package com.fenvozo.auth;

import android.app.Activity;

import com.fenvozo.base.constants.Constants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderLoginStarter extends Lambda implements Function0 {
    public final LoginCallback loginCallback;
    public final Provider provider;
    public final Activity activity;

    public ProviderLoginStarter(Activity activity, LoginCallback loginCallback, Provider provider) {
        super(0);
        this.loginCallback = loginCallback;
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Constants constants = Constants.INSTANCE;
        // The empty-string defaults make a missing constant fail the same length check as an empty
        // one.
        String str = constants.get("market_game_id", "");
        String str2 = constants.get("service_id", "");
        if (str.length() == 0 || str2.length() == 0) {
            this.loginCallback.invoke(Auth.INSTANCE.getAuthConfigurationErrorResult("check constants server : client_id and service_id are null or empty"), null, null);
        } else {
            Provider provider = this.provider;
            Activity activity = this.activity;
            provider.login(activity, new ProviderLoginCallback(activity, this.loginCallback, provider));
        }
        return Unit.INSTANCE;
    }
}
