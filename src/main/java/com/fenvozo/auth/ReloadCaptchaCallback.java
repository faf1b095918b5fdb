package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Forwards the gateway reply to CaptchaReloadCallback on the same thread. Logging and the
 * UI-thread handoff happen there.
 */
public final class ReloadCaptchaCallback extends d6.l_2 implements c6.d_2 {
    public final CaptchaReloadCallback callback;

    public ReloadCaptchaCallback(CaptchaReloadCallback callback) {
        super(3);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object keyArg, Object urlArg) {
        Result result = (Result) resultArg;
        String captchaKey = (String) keyArg;
        String captchaUrl = (String) urlArg;
        d6.k_2.f(result, "result");
        this.callback.invoke(result, captchaKey, captchaUrl);
        return P5.p_2.a;
    }
}
