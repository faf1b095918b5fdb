/*
 * Captures a captcha result, key and URL so that a three-argument callback can run later with no
 * arguments, as the task CaptchaReloadCallback hands to ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class CaptchaCallbackRunner extends Lambda implements Function0 {
    public final Result result;
    public final Function3 callback;
    public final String captchaKey;
    public final String captchaUrl;

    public CaptchaCallbackRunner(Function3 callback, Result result, String captchaKey, String captchaUrl) {
        super(0);
        this.callback = callback;
        this.result = result;
        this.captchaKey = captchaKey;
        this.captchaUrl = captchaUrl;
    }

    @Override
    public final Object invoke() {
        // The arguments go in the order result, key, URL, which is the order the wrapped callback
        // expects.
        this.callback.invoke(this.result, this.captchaKey, this.captchaUrl);
        return Unit.INSTANCE;
    }
}
