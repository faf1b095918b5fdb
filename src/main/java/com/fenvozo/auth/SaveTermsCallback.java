package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.termsofservice.TermsOfService;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

/**
 * Completion handler for saving terms. It traces the result, records a log event, then calls back
 * on the UI thread.
 */
public final class SaveTermsCallback extends d6.l_2 implements c6.b_2 {
    public final Context context;
    public final c6.b_2 callback;

    public SaveTermsCallback(Context context, c6.b_2 callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "TermsOfService.save", c1.b_2.t(LogTag.CALLBACK), com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()), null, 16);
        TermsOfService._access$addLogEvent(TermsOfService.INSTANCE, this.context, "TermsOfService.save", result);
        // The callback runs after both log steps, even when the result is a failure.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunner(this.callback, result));
        return P5.p_2.a;
    }
}
