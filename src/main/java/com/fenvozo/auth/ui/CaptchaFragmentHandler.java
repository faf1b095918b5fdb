/*
 * Receives a captcha load result and its captcha value, and records them twice before anyone else
 * sees them. The first record is a log event named CaptchaUI.load against the fragment's context.
 * The second is an INFO trace tagged CALLBACK that carries the result's JSON and the captcha
 * value. Both values are then handed to the listener through CaptchaResultDispatcher, which is
 * passed to ThreadHelper.runOnUiThread. The fragment must be attached when invoke runs, because
 * requireContext throws otherwise.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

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

public final class CaptchaFragmentHandler extends Lambda implements Function2 {

    public final Fragment fragment;
    public final Function2 listener;

    public CaptchaFragmentHandler(Fragment fragment2, Function2 function2) {
        super(2);
        this.fragment = fragment2;
        this.listener = function2;
    }

    @Override
    public final Object invoke(Object result, Object captchaValue) {
        Result result2 = (Result) result;
        String str = (String) captchaValue;
        // Only the result is null-checked; the captcha value may be null and is logged and
        // forwarded as it is.
        Intrinsics.checkNotNullParameter(result2, "result");
        CaptchaUI captchaUI = CaptchaUI.INSTANCE;
        Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        captchaUI.addLogEvent(requireContext, "CaptchaUI.load", result2);
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "CaptchaUI.load", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair[]{new Pair("result", result2.toJSONObject()), new Pair("captcha_value", str)}), null, 16);
        // Both log records are written on the thread that delivered the result; only the listener
        // call is handed to runOnUiThread.
        ThreadHelper.INSTANCE.runOnUiThread(new CaptchaResultDispatcher(this.listener, result2, str));
        return Unit.INSTANCE;
    }

}
