package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports the result of an AuthUI link flow. It records a log event and a trace, then hands the
 * result to the caller's callback on the UI thread.
 */
public final class AuthUILinkCallback extends d6.l_2 implements c6.c_2 {
    public final Activity activity;
    public final c6.b_2 callback;

    public AuthUILinkCallback(Activity activity, c6.b_2 callback) {
        super(2);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object providerCodeArg) {
        Result result = (Result) resultArg;
        String providerCode = (String) providerCodeArg;
        // The provider code may be null. It is only logged, and the callback receives the result
        // alone.
        d6.k_2.f(result, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        d6.k_2.e(applicationContext, "getApplicationContext(...)");
        AuthUI.addLogEvent(authUI, applicationContext, "AuthUI.link", result, providerCode);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        ArrayList tagsOf = c1.b_2.t(LogTag.CALLBACK);
        Map mapOf = Q5.B_2.J(new P5.h[] {
                new P5.h("result", result.toJSONObject()),
                new P5.h("provider_code", providerCode)
        });
        Logger.traceWithDefaults(logger, logLevel, "AuthUI.link", tagsOf, mapOf, null, 16);
        // Logging happens first on the calling thread. Only the callback is moved to the UI
        // thread.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultInvokeAction2(this.callback, result));
        return P5.p_2.a;
    }
}
