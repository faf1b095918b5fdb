package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Completion handler for initialization. It applies the result to Auth, logs it, then calls back
 * on the UI thread.
 */
public final class InitializeAuthCallback extends d6.l_2 implements c6.b_2 {
    public final Activity activity;
    public final c6.b_2 callback;

    public InitializeAuthCallback(Activity activity, c6.b_2 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        // Auth is updated before logging and before the caller sees the result, so any Auth work
        // in the callback follows this update.
        Auth._access$initializeCallback(Auth.INSTANCE, this.activity, result);
        Auth auth = Auth.INSTANCE;
        // The log entry uses the application context rather than the activity.
        Context applicationContext = this.activity.getApplicationContext();
        d6.k_2.e(applicationContext, "getApplicationContext(...)");
        Auth.addAuthLog$default(auth, applicationContext, "initialize", result, null, null, true, null, null, null, null, null, 2008);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Auth.initialize", c1.b_2.t(LogTag.CALLBACK), com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackAction(this.callback, result));
        return P5.p_2.a;
    }
}
