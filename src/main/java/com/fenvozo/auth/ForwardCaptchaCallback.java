package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

/**
 * Relays a captcha result, key and URL unchanged on the calling thread. Unlike
 * CaptchaReloadCallback, it neither logs nor switches threads.
 */
public final class ForwardCaptchaCallback extends d6.l_2 implements c6.d_2 {
    public final c6.d_2 callback;

    public ForwardCaptchaCallback(c6.d_2 callback) {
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
