package com.fenvozo.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Fragment variant of the captcha load callback. requireContext throws if the fragment is not
 * attached when the result arrives.
 */
public final class CaptchaFragmentHandler extends d6.l_2 implements c6.c_2 {

    public final Fragment fragment;
    public final c6.c_2 listener;

    public CaptchaFragmentHandler(Fragment fragment2, c6.c_2 function2) {
        super(2);
        this.fragment = fragment2;
        this.listener = function2;
    }

    @Override
    public final Object invoke(Object result, Object captchaValue) {
        Result result2 = (Result) result;
        String str = (String) captchaValue;
        d6.k_2.f(result2, "result");
        CaptchaUI captchaUI = CaptchaUI.INSTANCE;
        Context requireContext = this.fragment.requireContext();
        d6.k_2.e(requireContext, "requireContext(...)");
        // Both logs are written before the listener is posted to the UI thread.
        CaptchaUI._access$addLogEvent(captchaUI, requireContext, "CaptchaUI.load", result2);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "CaptchaUI.load", c1.b_2.t(LogTag.CALLBACK), Q5.B_2.J(new P5.h[]{new P5.h("result", result2.toJSONObject()), new P5.h("captcha_value", str)}), null, 16);
        // The listener gets the result and captcha value unchanged.
        ThreadHelper.INSTANCE.runOnUiThread(new CaptchaResultDispatcher(this.listener, result2, str));
        return P5.p_2.a;
    }

}
