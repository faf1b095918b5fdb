/*
 * Handles the outcome of an email registration. It logs the result as an "Email.registerForGame"
 * event, and adds a "captcha.verify" event when the map captured at creation passes Email's
 * captcha check. It then writes an INFO trace tagged CALLBACK. Last, it hands the result and the
 * user-info map it received to the caller's callback on the UI thread.
 * GenerateResultRegisterHandler forwards its two arguments here unchanged.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class EmailRegisterResultHandler extends Lambda implements Function2 {

    public final Context context;
    /**
     * Request parameters captured at creation, used only to decide whether the captcha event is
     * logged; this is separate from the map passed to invoke.
     */
    public final Map map;
    public final Function2 callback;

    public EmailRegisterResultHandler(Context context, Map map, Function2 function2) {
        super(2);
        this.context = context;
        this.map =  map;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null result or map throws here, before any event is logged or the callback is queued.
        Intrinsics.checkNotNullParameter(map, "registerUserInfo");
        Email email = Email.INSTANCE;

        Email.INSTANCE.addLogEvent(this.context, "Email.registerForGame", result, new EmailProvider(), null);

        if (email.checkCaptcha(this.map)) {
            Email.INSTANCE.addLogEvent(this.context, "captcha.verify", result, null, "register");
        }

        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.registerForGame", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject())), null, 16);
        // The callback is queued through ThreadHelper only after both log events and the trace
        // have been issued, and it receives the invoke map rather than the captured one.
        ThreadHelper.INSTANCE.runOnUiThread(new ResultMapCallbackRunnable(result, map, this.callback));
        return Unit.INSTANCE;
    }
}
