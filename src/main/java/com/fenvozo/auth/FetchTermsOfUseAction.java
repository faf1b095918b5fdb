package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;

/**
 * Deferred task that fetches the terms of use for the configured service, language and nation,
 * sent with a bearer Authorization header.
 */
public final class FetchTermsOfUseAction extends d6.l_2 implements c6.a_2 {
    public final Context context;
    public final FetchTermsListener callback;

    public FetchTermsOfUseAction(Context context, FetchTermsListener callback) {
        super(0);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // The token is read when the task runs, so the current one is used. With no token, null is
        // passed as the token value.
        AccessToken accessToken = Auth.getAccessToken();
        com.fenvozo.auth.termsofservice.Gateway.INSTANCE.fetchTermsOfUse(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), Constants.INSTANCE.get("service_id", ""), Localization.getLanguageString(this.context), Constants.INSTANCE.get("nation", ""), Y.a_2.x("Authorization", r.a_2.g("bearer ", accessToken != null ? accessToken.getToken() : null)), new FetchTermsOfUseCallback(this.context, this.callback));
        return P5.p_2.a;
    }
}
