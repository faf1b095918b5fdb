/*
 * Result handler for email registration: it records the outcome, then hands the result and
 * user-info map on to the stored callback. invoke first adds an Email.register log event, and adds
 * a captcha.verify event when checkCaptcha accepts the map given to the constructor. It then
 * writes an INFO trace of both values and finally schedules MapCallbackTaskCopy through
 * ThreadHelper.runOnUiThread instead of calling the callback directly.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.Email;
import com.fenvozo.auth.ui.email.EmailProvider;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailRegisterHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final android.content.Context context;
    public final java.util.Map registerUserInfo;
    public final Function2 callback;

    public EmailRegisterHandler(android.content.Context context, java.util.Map map, Function2 function2) {
        super(2);
        this.context = context;
        this.registerUserInfo = map;
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.Map map = (java.util.Map) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null result or map throws here, before any logging.
        Intrinsics.checkNotNullParameter(map, "registerUserInfo");
        Email email = Email.INSTANCE;
        Email.INSTANCE.addLogEvent(this.context, "Email.register", result, new EmailProvider(), null);
        // The captcha check reads the registerUserInfo field set by the constructor, while the
        // trace and the callback use the map passed to invoke.
        if (email.checkCaptcha(this.registerUserInfo)) {
            Email.INSTANCE.addLogEvent(this.context, "captcha.verify", result, null, "register");
        }
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("result", result.toJSONObject());
        pairs[1] = new Pair("register_user_info", new JSONObject(map));
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Email.register", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(pairs), null, 16);
        ThreadHelper.INSTANCE.runOnUiThread(new MapCallbackTaskCopy(result, map, this.callback));
        return Unit.INSTANCE;
    }
}
