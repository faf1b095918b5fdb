/*
 * Handles the reply to a captcha reload by tracing the result, key and URL, recording a log event
 * through Captcha, and then moving the caller's callback onto the UI thread via
 * CaptchaCallbackRunner. ReloadCaptchaAction reaches it through ReloadCaptchaCallback. Nothing
 * here checks for success, so this runs whenever the gateway answers.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.auth.captcha.Captcha;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CaptchaReloadCallback extends Lambda implements Function3 {
    public final Context context;
    public final Function3 callback;

    public CaptchaReloadCallback(Context context, Function3 callback) {
        super(3);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object keyArg, Object urlArg) {
        Result result = (Result) resultArg;
        String captchaKey = (String) keyArg;
        String captchaUrl = (String) urlArg;
        // Only the result is null-checked, so the key and URL may pass through as null.
        Intrinsics.checkNotNullParameter(result, "result");
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Captcha.reload", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result.toJSONObject()), new Pair("captcha_key", captchaKey), new Pair("captcha_url", captchaUrl)}), null, 16);
        Captcha.INSTANCE.addLogEvent(this.context, "Captcha.reload", result);
        // The callback is posted only after both logging steps, so the caller's code runs on the
        // UI thread whichever thread delivered the reply.
        ThreadHelper.INSTANCE.runOnUiThread(new CaptchaCallbackRunner(this.callback, result, captchaKey, captchaUrl));
        return Unit.INSTANCE;
    }
}
