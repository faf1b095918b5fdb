/*
 * Receives a login result and token. When the login succeeded, it stores the token as the current
 * one through Auth, using the activity's application context. It then forwards the result, the
 * token and the captured parameter string to the RegisterResultHandler. Storing comes first, so
 * the register handler and its callbacks run after the new token is in place.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginTokenStorer extends Lambda implements Function2 {
    public final Activity activity;
    public final RegisterResultHandler registerResultHandler;
    public final String parameter;

    public LoginTokenStorer(Activity activity, RegisterResultHandler registerResultHandler, String str) {
        super(2);
        this.activity = activity;
        this.registerResultHandler = registerResultHandler;
        this.parameter = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // A successful result must carry a token; a null token throws here before anything is
            // forwarded.
            Intrinsics.checkNotNull(accessToken);
            Auth.setAccessToken(applicationContext, accessToken);
        }
        // Failed results are forwarded too, together with whatever token arrived.
        this.registerResultHandler.invoke(result, accessToken, this.parameter);
        return Unit.INSTANCE;
    }
}
