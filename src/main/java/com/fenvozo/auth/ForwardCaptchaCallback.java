/*
 * Passes a captcha result, key and URL straight to a wrapped three-argument callback on the
 * calling thread, after checking only that the result is not null.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForwardCaptchaCallback extends Lambda implements Function3 {
    public final Function3 callback;

    public ForwardCaptchaCallback(Function3 callback) {
        super(3);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object keyArg, Object urlArg) {
        Result result = (Result) resultArg;
        String captchaKey = (String) keyArg;
        String captchaUrl = (String) urlArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // The key and URL may be null and are forwarded unchanged.
        this.callback.invoke(result, captchaKey, captchaUrl);
        return Unit.INSTANCE;
    }
}
