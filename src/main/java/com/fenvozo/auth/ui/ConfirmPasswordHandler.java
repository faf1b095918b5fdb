package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Reports the result of a password confirmation. It logs an event and a trace, then calls back on
 * the UI thread.
 */
public final class ConfirmPasswordHandler extends d6.l_2 implements c6.b_2 {
    public final Context context;
    public final c6.b_2 callback;

    public ConfirmPasswordHandler(Context context, c6.b_2 callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        // Both log steps run on the calling thread before the callback is scheduled.
        Email.addLogEvent(Email.INSTANCE, this.context, "Email.confirmPassword", result, null, null, 24);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.confirmPassword", c1.b_2.t(LogTag.CALLBACK), com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable2(this.callback, result));
        return P5.p_2.a;
    }
}
