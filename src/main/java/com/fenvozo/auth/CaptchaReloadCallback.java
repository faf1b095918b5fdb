package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.captcha.Captcha;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Completion handler for a captcha reload. It traces the result, key and URL, records a log event,
 * then delivers them to the caller on the UI thread.
 */
public final class CaptchaReloadCallback extends d6.l_2 implements c6.d_2 {
    public final Context context;
    public final c6.d_2 callback;

    public CaptchaReloadCallback(Context context, c6.d_2 callback) {
        super(3);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object keyArg, Object urlArg) {
        Result result = (Result) resultArg;
        String captchaKey = (String) keyArg;
        String captchaUrl = (String) urlArg;
        d6.k_2.f(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Captcha.reload", c1.b_2.t(LogTag.CALLBACK), Q5.B_2.J(new P5.h[]{new P5.h("result", result.toJSONObject()), new P5.h("captcha_key", captchaKey), new P5.h("captcha_url", captchaUrl)}), null, 16);
        Captcha._access$addLogEvent(Captcha.INSTANCE, this.context, "Captcha.reload", result);
        // The caller's callback never runs on the thread that delivered this result. It is posted
        // only after logging finishes.
        ThreadHelper.INSTANCE.runOnUiThread(new CaptchaCallbackRunner(this.callback, result, captchaKey, captchaUrl));
        return P5.p_2.a;
    }
}
