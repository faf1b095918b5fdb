/*
 * Sits between Gateway.reloadCaptcha and CaptchaReloadCallback. It checks that the result is not
 * null and forwards the result, key and URL unchanged on the same thread.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReloadCaptchaCallback extends Lambda implements Function3 {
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
        Intrinsics.checkNotNullParameter(result, "result");
        // Logging and the move to the UI thread happen in CaptchaReloadCallback, not here.
        this.callback.invoke(result, captchaKey, captchaUrl);
        return Unit.INSTANCE;
    }
}
