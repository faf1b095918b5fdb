/*
 * Completes a login request. Given the prepared request body, it sets regist_flag to "1" for a
 * registration or "0" otherwise. It then calls MegaGateway.login with the user id, the body and
 * the device language, and LoginResultConverter turns the response into a Result and an
 * AccessToken for the caller.
 */
package com.fenvozo.auth;

import android.content.Context;

import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.localization.Localization;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginRequestBodyHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final boolean $isRegist;
    public final Context $context;
    public final String $userId;
    public final Function2 $callback;

    public LoginRequestBodyHandler(boolean z, Context context, String str, Function2 function2) {
        super(1);
        this.$isRegist = z;
        this.$context = context;
        this.$userId = str;
        this.$callback = function2;
    }

    @Override
    public final Unit invoke(Object obj) {
        JSONObject requestBody = (JSONObject) obj;
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        // One of the two strings is written on both paths, so the body always carries the flag as
        // text, never as a number.
        if (this.$isRegist) {
            StoveJSONObjectKt.putIgnoreException(requestBody, "regist_flag", "1");
        } else {
            StoveJSONObjectKt.putIgnoreException(requestBody, "regist_flag", "0");
        }
        // The language is resolved from the context when the request is sent, not when this
        // handler is built.
        String languageString = Localization.getLanguageString(this.$context);
        MegaGateway.INSTANCE.login(this.$context, this.$userId, requestBody, languageString, new LoginResultConverter(this.$callback));
        return Unit.INSTANCE;
    }
}
