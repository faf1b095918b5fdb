package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Holds a captcha result, key and URL so the callback can run later on the UI thread. Key and URL
 * pass through as given, with no check.
 */
public final class CaptchaCallbackRunner extends d6.l_2 implements c6.a_2 {
    public final Result result;
    public final c6.d_2 callback;
    public final String captchaKey;
    public final String captchaUrl;

    public CaptchaCallbackRunner(c6.d_2 callback, Result result, String captchaKey, String captchaUrl) {
        super(0);
        this.callback = callback;
        this.result = result;
        this.captchaKey = captchaKey;
        this.captchaUrl = captchaUrl;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.captchaKey, this.captchaUrl);
        return P5.p_2.a;
    }
}
