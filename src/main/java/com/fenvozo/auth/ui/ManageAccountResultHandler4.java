package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

/**
 * Logs the manage-account result, traces it as JSON, then posts the unchanged result to the
 * callback on the UI thread.
 */
public final class ManageAccountResultHandler4 extends l_2 implements b_2 {
    public final Activity $activity;
    public final b_2 $callback;

    public ManageAccountResultHandler4(Activity activity, b_2 function1) {
        super(1);
        this.$activity = activity;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        k_2.f(result, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.$activity.getApplicationContext();
        k_2.e(applicationContext, "getApplicationContext(...)");
        AuthUI.addLogEvent(authUI, applicationContext, "AuthUI.manageAccount", result);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.manageAccount", c1.b_2.t(LogTag.CALLBACK),
                com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()), null, 16);
        // Only the callback moves to the UI thread; the logging above stays on the calling thread.
        ThreadHelper.INSTANCE.runOnUiThread(new NoOpResultListener(this.$callback, result));
        return p_2.a;
    }
}
