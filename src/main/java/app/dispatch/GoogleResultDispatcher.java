package app.dispatch;

import android.content.Context;

import com.google.android.gms.internal.measurement.k0_2;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.google.Google;

public final class GoogleResultDispatcher extends d6.l_2 implements c6.b_2 {

    public final int mode;

    public final Google google;

    public final c6.b_2 callback;

    public GoogleResultDispatcher(
            Google google,
            c6.b_2 callback,
            int mode) {
        super(1);
        this.mode = mode;
        this.google = google;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0: {
                Result result = (Result) value;
                d6.k_2.f(result, "result");
                Context applicationContext = this.google.activity.getApplicationContext();
                d6.k_2.e(applicationContext, "getApplicationContext(...)");
                Google.sendLogWithDefaults(this.google, applicationContext, "IAP.startPurchase", result, 24);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.startPurchase",
                        c1.b_2.t(
                                LogTag.CALLBACK),
                        k0_2.l("result", result.toJSONObject()),
                        null,
                        16);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 0));
                break;
            }
            case 1: {
                Result result = (Result) value;
                d6.k_2.f(result, "result");
                Context applicationContext = this.google.activity.getApplicationContext();
                d6.k_2.e(applicationContext, "getApplicationContext(...)");
                Google.sendLogWithDefaults(this.google, applicationContext, "IAP.startPurchase", result, 24);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.startPurchase",
                        c1.b_2.t(LogTag.CALLBACK),
                        k0_2.l("result", result.toJSONObject()),
                        null,
                        16);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 1));
                break;
            }
            case 2: {
                Result result = (Result) value;
                d6.k_2.f(result, "result");
                Logger logger = Logger.INSTANCE;
                LogLevel logLevel = LogLevel.INFO;
                LogTag[] tags = {LogTag.CALLBACK};
                this.google.getClass();
                Logger.traceWithDefaults(
                        logger,
                        logLevel,
                        "Google.handleVoidedPurchases",
                        c1.b_2.t(tags),
                        k0_2.l("result", result.toJSONObject()),
                        null,
                        16);
                Context applicationContext = this.google.activity.getApplicationContext();
                d6.k_2.e(applicationContext, "getApplicationContext(...)");
                Google.sendLogWithDefaults(this.google, applicationContext, "IAP.handleVoidedPurchases", result, 24);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 2));
                break;
            }
            default: {
                Result result = (Result) value;
                d6.k_2.f(result, "result");
                Context applicationContext = this.google.activity.getApplicationContext();
                d6.k_2.e(applicationContext, "getApplicationContext(...)");
                Google.sendLogWithDefaults(this.google, applicationContext, "IAP.initialize", result, 24);
                Logger.traceWithDefaults(
                        Logger.INSTANCE,
                        LogLevel.INFO,
                        "Google.initialize",
                        c1.b_2.t(LogTag.CALLBACK),
                        k0_2.l("result", result.toJSONObject()),
                        null,
                        16);
                ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackRunnable(this.callback, result, 3));
                break;
            }
        }
        return P5.p_2.a;
    }
}
