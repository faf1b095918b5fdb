package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Captcha load callback started from an Activity. The log event uses the application context.
 */
public final class CaptchaLoadHandler extends d6.l_2 implements c6.c_2 {

    public final Activity activity;
    public final c6.c_2 listener;

    public CaptchaLoadHandler(Activity activity, c6.c_2 function2) {
        super(2);
        this.activity = activity;
        this.listener = function2;
    }

    @Override
    public final Object invoke(Object result, Object captchaValue) {
        Result result2 = (Result) result;
        String str = (String) captchaValue;
        d6.k_2.f(result2, "result");
        CaptchaUI captchaUI = CaptchaUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        d6.k_2.e(applicationContext, "getApplicationContext(...)");
        // Both logs are written before the listener is posted, so the outcome is recorded first.
        CaptchaUI._access$addLogEvent(captchaUI, applicationContext, "CaptchaUI.load", result2);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "CaptchaUI.load", c1.b_2.t(LogTag.CALLBACK), Q5.B_2.J(new P5.h[]{new P5.h("result", result2.toJSONObject()), new P5.h("captcha_value", str)}), null, 16);
        // The listener gets the same result and captcha value on the UI thread.
        ThreadHelper.INSTANCE.runOnUiThread(new StringResultInvoker(this.listener, result2, str));
        return P5.p_2.a;
    }

}
