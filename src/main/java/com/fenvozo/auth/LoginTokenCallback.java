/*
 * Step between token conversion and LoginCallback. A successful login first stores its token on
 * Auth with the application context, so the token is already set when LoginCallback logs and
 * delivers it. A failure skips storage and passes a null token. The login type is forwarded as
 * LoginCallback's third argument, the login environment.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginTokenCallback extends Lambda implements Function2 {
    public final Activity $activity;
    public final LoginCallback $loginCallback;
    public final String $loginType;

    public LoginTokenCallback(Activity activity, LoginCallback loginCallback, String str) {
        super(2);
        this.$activity = activity;
        this.$loginCallback = loginCallback;
        this.$loginType = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result loginResult = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Intrinsics.checkNotNullParameter(loginResult, "loginResult");
        if (loginResult.isSuccessful()) {
            Context applicationContext = this.$activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // A success without a token throws here, before anything is stored or delivered.
            Intrinsics.checkNotNull(accessToken);
            Auth.setAccessToken(applicationContext, accessToken);
            this.$loginCallback.invoke(loginResult, accessToken, this.$loginType);
            return Unit.INSTANCE;
        }
        this.$loginCallback.invoke(loginResult, null, this.$loginType);
        return Unit.INSTANCE;
    }
}
