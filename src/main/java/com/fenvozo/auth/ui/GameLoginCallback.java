/*
 * Completion callback for an email game login. It records analytics events, writes an INFO trace
 * of the result and the user info with the password removed, then posts the caller's callback to
 * the UI thread with the same result and map. Events and trace are written on whichever thread
 * invokes it; only the final callback moves to the UI thread.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameLoginCallback extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public final Context context;
    /**
     * Login input captured at construction. It is used only to decide whether a captcha-verify
     * event is logged, and is separate from the map passed to invoke.
     */
    public final Map<String, String> loginUserInfo;
    public final Function2<Result, Map<String, String>, Unit> callback;

    public GameLoginCallback(
            Context context,
            Map<String, String> loginUserInfo,
            Function2<Result, Map<String, String>, Unit> callback
    ) {
        super(2);
        this.context = context;
        this.loginUserInfo = loginUserInfo;
        this.callback = callback;
    }

    @Override public Unit invoke(Result result, Map<String, String> loginUserInfo) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(loginUserInfo, "loginUserInfo");

        Email.INSTANCE.addLogEvent(context, "Email.loginForGame", result,
                new EmailProvider(), null);

        // A second event for captcha verification is logged with the same result when
        // Email.checkCaptcha accepts the captured login input.
        if (Email.INSTANCE.checkCaptcha(this.loginUserInfo)) {
            Email.INSTANCE.addLogEvent(context, "captcha.verify", result, null, "login");
        }

        Logger.traceWithDefaults(
                Logger.INSTANCE,
                LogLevel.INFO,
                "Email.loginForGame",
                CollectionsKt.arrayListOf(LogTag.CALLBACK),
                MapsKt.mapOf(
                        new Pair("result", result.toJSONObject()),
                        new Pair("login_user_info", userInfoForLog(loginUserInfo))
                ),
                null,
                16
        );

        // The map handed to the callback is the one received in invoke, not the captured
        // loginUserInfo field.
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeLoginCallbackTask(
                result, loginUserInfo, callback));
        return Unit.INSTANCE;
    }

    /**
     * Copies the map before removing "password", so the delivered map keeps its entries. For
     * example, {user_id=a, password=b} is logged as {user_id=a}.
     */
    private static JSONObject userInfoForLog(Map<String, String> info) {
        Map<String, String> copy = new HashMap<>(info);
        copy.remove("password");
        return new JSONObject(copy);
    }
}
