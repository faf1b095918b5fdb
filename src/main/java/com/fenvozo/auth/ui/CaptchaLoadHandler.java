/*
 * Receives a captcha load result and its captcha value for an activity, logs them and passes them
 * on to the listener. It writes a CaptchaUI.load log event and an INFO CALLBACK trace holding the
 * result's JSON and the value. It then posts the listener call through StringResultInvoker to
 * ThreadHelper.runOnUiThread. It follows the same order as the fragment handler, but it takes its
 * context from the activity, so no fragment needs to be attached.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CaptchaLoadHandler extends Lambda implements Function2 {

    public final Activity activity;
    public final Function2 listener;

    public CaptchaLoadHandler(Activity activity, Function2 function2) {
        super(2);
        this.activity = activity;
        this.listener = function2;
    }

    @Override
    public final Object invoke(Object result, Object captchaValue) {
        Result result2 = (Result) result;
        String str = (String) captchaValue;
        // The captcha value is not null-checked; a null value is logged and forwarded unchanged.
        Intrinsics.checkNotNullParameter(result2, "result");
        CaptchaUI captchaUI = CaptchaUI.INSTANCE;
        // The log event is given the activity's application context, not the activity itself.
        Context applicationContext = this.activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        captchaUI.addLogEvent(applicationContext, "CaptchaUI.load", result2);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "CaptchaUI.load", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result2.toJSONObject()), new Pair("captcha_value", str)}), null, 16);
        // Logging stays on the calling thread; only the listener invocation is posted.
        ThreadHelper.INSTANCE.runOnUiThread(new StringResultInvoker(this.listener, result2, str));
        return Unit.INSTANCE;
    }

}
