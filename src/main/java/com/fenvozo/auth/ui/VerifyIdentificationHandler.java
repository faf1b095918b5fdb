package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.Map;

/**
 * Two-argument callback for AuthUI.verifyIdentification. It records the result and state, then
 * passes both to the listener on the UI thread.
 */
public final class VerifyIdentificationHandler extends d6.l_2 implements c6.c_2 {

    public final Activity activity;
    public final c6.c_2 listener;

    public VerifyIdentificationHandler(Activity activity, c6.c_2 function2) {
        super(2);
        this.activity = activity;
        this.listener = function2;
    }

    @Override
    public final Object invoke(Object result, Object state) {
        Result result2 = (Result) result;
        String str = (String) state;
        d6.k_2.f(result2, "result");
        // The result is logged as JSON. The state string is logged as received, null included.
        final Map logData = Q5.B_2.J(new P5.h[]{new P5.h("result", result2.toJSONObject()), new P5.h("state", str)});
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.verifyIdentification", c1.b_2.t(LogTag.CALLBACK), logData, null, 16);
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        d6.k_2.e(applicationContext, "getApplicationContext(...)");
        AuthUI.addLogEvent$auth_ui_release(authUI, applicationContext, "AuthUI.verifyIdentification", result2);
        // The listener always runs on the UI thread, after logging.
        ThreadHelper.INSTANCE.runOnUiThread(new StringResultCallbackRunnable(this.listener, result2, str));
        return P5.p_2.a;
    }

}
