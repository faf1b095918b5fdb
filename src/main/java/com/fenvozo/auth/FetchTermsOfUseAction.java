/*
 * Task that starts the terms-of-use fetch, the first step of the chain that continues through
 * FetchTermsOfUseCallback, FetchTermsInternalCallback and FilterTermsAction. It sends the gateway
 * URL, service id, language, nation and a bearer Authorization header built from the current
 * access token.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchTermsOfUseAction extends Lambda implements Function0 {
    public final Context context;
    public final FetchTermsListener callback;

    public FetchTermsOfUseAction(Context context, FetchTermsListener callback) {
        super(0);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        // When no token is stored, stringPlus turns the null into the text "null", so the header
        // value becomes "bearer null".
        com.fenvozo.auth.termsofservice.Gateway.INSTANCE.fetchTermsOfUse(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), Constants.INSTANCE.get("service_id", ""), Localization.getLanguageString(this.context), Constants.INSTANCE.get("nation", ""), MapsKt.mapOf(new Pair("Authorization", Intrinsics.stringPlus("bearer ", accessToken != null ? accessToken.getToken() : null))), new FetchTermsOfUseCallback(this.context, this.callback));
        return Unit.INSTANCE;
    }
}
