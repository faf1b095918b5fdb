package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import c6.b_2;
import d6.k_2;
import d6.l_2;
import P5.p_2;

public final class FindPasswordResultHandler extends l_2 implements b_2 {
    public final b_2 $callback;
    public final Context $context;

    public FindPasswordResultHandler(Context context, b_2 function1) {
        super(1);
        this.$context = context;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        k_2.f(result, "result");
        Email email = Email.INSTANCE;
        // Logging and tracing run on the calling thread before anything is posted; only the
        // UI-thread task gets the callback and result.
        Email.addLogEvent(email, this.$context, "Email.findPassword", result, null, null, 24);
        // The trace stores the result as JSON under the key "result".
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.findPassword", c1.b_2.t(LogTag.CALLBACK),
                com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new ResultDelegate2(this.$callback, result));
        return p_2.a;
    }
}
