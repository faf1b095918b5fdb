/*
 * Login completion handler that receives the Result, the access token (null on failure) and the
 * login environment. It records an auth log event with the provider code and traces the result and
 * token JSON at INFO under Auth.login. It then posts a LoginResultAction through
 * ThreadHelper.runOnUiThread; that action records a recent login on success and calls the caller's
 * two-argument callback. LoginTokenCallback invokes this handler after storing the token.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class LoginCallback extends Lambda implements Function3 {
    public final Activity $activity;
    public final Provider $provider;
    public final Function2 $callback;

    public LoginCallback(Activity activity, Provider provider, Function2 function2) {
        super(3);
        this.$activity = activity;
        this.$provider = provider;
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        String loginEnvironment = (String) obj3;
        Intrinsics.checkNotNullParameter(result, "result");
        Auth auth = Auth.INSTANCE;
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The provider code fills two argument positions and the login environment comes last.
        // Auth derives the additional parameters from the result itself.
        auth.addAuthLog(applicationContext, "login", result, null, this.$provider.getProviderCode(), true, "login", auth.getAdditionalParameters(result), this.$provider.getProviderCode(), null, loginEnvironment);
        Logger logger = Logger.INSTANCE;
        LogLevel logLevel = LogLevel.INFO;
        ArrayList t = CollectionsKt.arrayListOf(LogTag.CALLBACK);
        Pair[] pairArr = new Pair[2];
        pairArr[0] = new Pair<>("result", result.toJSONObject());
        // A missing token is logged as null instead of being dereferenced, so failed logins trace
        // safely.
        pairArr[1] = new Pair<>("access_token", accessToken == null ? null : accessToken.toJSONObject());
        Logger.traceWithDefaults(logger, logLevel, "Auth.login", t, MapsKt.mapOf(pairArr), null, 16);
        // The caller's callback runs only from the posted action, after logging here has finished.
        ThreadHelper.INSTANCE.runOnUiThread(new LoginResultAction(result, this.$activity, this.$provider, this.$callback, accessToken));
        return Unit.INSTANCE;
    }
}
