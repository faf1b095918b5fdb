package com.fenvozo.auth;

import com.fenvozo.base.constants.Constants;

/**
 * Deferred task that asks the gateway for a fresh captcha. The reply goes through
 * ReloadCaptchaCallback for logging.
 */
public final class ReloadCaptchaAction extends d6.l_2 implements c6.a_2 {
    public final CaptchaReloadCallback callback;

    public ReloadCaptchaAction(CaptchaReloadCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Gateway.INSTANCE.reloadCaptcha(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), new ReloadCaptchaCallback(this.callback));
        return P5.p_2.a;
    }
}
