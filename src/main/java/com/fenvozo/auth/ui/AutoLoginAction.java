/*
 * Starts automatic login. With no stored access token it hands control to AuthUIActivity. With a
 * token it logs the attempt and refreshes the token, and AccessTokenRefreshCallback decides what
 * follows once the refresh completes. The given callback is either parked in AuthUI.loginListener
 * for the activity or carried into the refresh handler.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class AutoLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final LoginResultCallback callback;

    public AutoLoginAction(Activity activity, LoginResultCallback callback) {
        super(0);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        if (accessToken == null) {
            // No stored token: remember the callback and open the login screen
            AuthUI.loginListener = this.callback;
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), AuthUIActivity.class));
        } else {
            Logger logger = Logger.INSTANCE;
            LogLevel level = LogLevel.INFO;
            // Traces the attempt before refreshing.
            Logger.traceWithDefaults(logger, level, "AuthUI.autoLogin", null, MapsKt.mapOf(new Pair("has_access_token", Boolean.TRUE)), null, 20);
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The same token object goes to the refresh callback so it can check whether the user
            // is a guest and delete that token's login histories on certain failures.
            accessToken.refresh(applicationContext, new AccessTokenRefreshCallback(this.activity, this.callback, accessToken));
        }

        return Unit.INSTANCE;
    }
}
