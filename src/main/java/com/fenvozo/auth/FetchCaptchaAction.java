package com.fenvozo.auth;

import com.fenvozo.base.constants.Constants;

/**
 * Deferred task that asks the gateway for a captcha and reports through the given request's
 * callback.
 */
public final class FetchCaptchaAction extends d6.l_2 implements c6.a_2 {
    public final CaptchaFetchRequest request;

    public FetchCaptchaAction(CaptchaFetchRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        // When "mega_gateway_url" is not configured, the built-in gateway URL is used.
        Gateway.INSTANCE.fetchCaptcha(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), new CaptchaFetchCallback(this.request));
        return P5.p_2.a;
    }
}
