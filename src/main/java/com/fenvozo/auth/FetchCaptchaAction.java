/*
 * Task that starts a captcha fetch through Gateway, using the gateway URL read from Constants
 * under "mega_gateway_url". It sends the reply to a CaptchaFetchCallback built around the stored
 * request.
 */
package com.fenvozo.auth;

import com.fenvozo.base.constants.Constants;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FetchCaptchaAction extends Lambda implements Function0 {
    public final CaptchaFetchRequest request;

    public FetchCaptchaAction(CaptchaFetchRequest request) {
        super(0);
        this.request = request;
    }

    @Override
    public final Object invoke() {
        Gateway.INSTANCE.fetchCaptcha(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), new CaptchaFetchCallback(this.request));
        return Unit.INSTANCE;
    }
}
