/*
 * Task that asks Gateway to reload the captcha at the configured gateway URL. The reply is routed
 * through ReloadCaptchaCallback to the CaptchaReloadCallback, which logs it and posts the result
 * to the UI thread.
 */
package com.fenvozo.auth;

import com.fenvozo.base.constants.Constants;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadCaptchaAction extends Lambda implements Function0 {
    public final CaptchaReloadCallback callback;

    public ReloadCaptchaAction(CaptchaReloadCallback callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Gateway.INSTANCE.reloadCaptcha(Constants.INSTANCE.get("mega_gateway_url", "https://api.gateway.example"), new ReloadCaptchaCallback(this.callback));
        return Unit.INSTANCE;
    }
}
