package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Callback for AuthUI.withdraw. It logs the result, then delivers it to the listener on the UI
 * thread.
 */
public final class WithdrawHandler extends d6.l_2 implements c6.b_2 {

    public final c6.b_2 listener;
    public final Activity activity;

    public WithdrawHandler(Activity activity, c6.b_2 function1) {
        super(1);
        this.activity = activity;
        this.listener = function1;
    }

    @Override
    public final Object invoke(Object result) {
        Result result2 = (Result) result;
        d6.k_2.f(result2, "result");
        AuthUI authUI = AuthUI.INSTANCE;
        Context applicationContext = this.activity.getApplicationContext();
        d6.k_2.e(applicationContext, "getApplicationContext(...)");
        AuthUI.addLogEvent$auth_ui_release(authUI, applicationContext, "AuthUI.withdraw", result2);
        // The trace carries only the result, with no second value.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "AuthUI.withdraw", c1.b_2.t(LogTag.CALLBACK), com.google.android.gms.internal.measurement.k0_2.l("result", result2.toJSONObject()), null, 16);
        // The listener is invoked without a null check, so it must be set.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDispatcher(this.listener, result2));
        return P5.p_2.a;
    }

}
