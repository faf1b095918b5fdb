/*
 * Deferred action that records the user's agreement to a list of terms of service. When invoked,
 * it reads the gateway base URL from Constants and passes the terms list to Gateway.agreeTerms.
 * The caller's SaveTermsCallback is wrapped in ForwardSaveTermsCallback, so the gateway's outcome
 * reaches the caller.
 */
package com.fenvozo.auth;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.constants.Constants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class AgreeTermsAction extends Lambda implements Function0 {
    public final SaveTermsCallback $callback;
    public final List<TermsOfServiceData> $termsList;

    public AgreeTermsAction(List<TermsOfServiceData> list, SaveTermsCallback saveTermsCallback) {
        super(0);
        this.$termsList = list;
        this.$callback = saveTermsCallback;
    }

    @Override
    public final Object invoke() {
        // If Constants has no value for this key, the built-in default is used, so the request
        // always has a base URL.
        String megaGatewayUrl = Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example");
        com.fenvozo.auth.termsofservice.Gateway.INSTANCE.agreeTerms(megaGatewayUrl, this.$termsList, new ForwardSaveTermsCallback(this.$callback));
        return Unit.INSTANCE;
    }
}
