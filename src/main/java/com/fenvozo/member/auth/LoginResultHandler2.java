/*
 * Three-argument completion handler that receives a result, an access token that may be null, and
 * a detail string. Case 0 handles login, and any other caseIndex handles registration. Each branch
 * records an event through Auth.addLogEvent with the provider code and the detail. It then writes
 * an INFO trace holding the result and the token as JSON, and finally posts LoginCompletion or
 * RegisterCompletion to the UI thread. Those two completions both record a recent login on success
 * and then call the caller's Function2.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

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
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginResultHandler2 extends Lambda implements Function3 {
    public final int caseIndex;
    public final Activity activity;
    public final Provider provider;
    public final Function2 callback;

    public LoginResultHandler2(Activity activity, Provider provider, Function2 function2, int caseIndex) {
        super(3);
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.provider = provider;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Result result = (Result) p1;
        AccessToken accessToken = (AccessToken) p2;
        String detail = (String) p3;
        Unit unit = Unit.INSTANCE;
        ThreadHelper threadHelper = ThreadHelper.INSTANCE;
        Provider provider = this.provider;
        // The activity doubles as the Context; addLogEvent gets its application context, which
        // must be non-null or the check below throws.
        Context context = this.activity;
        switch (this.caseIndex) {
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                Auth auth = Auth.INSTANCE;
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // This branch passes "login" both as the event name and as the seventh argument,
                // while the register branch passes null in that seventh position.
                Auth.addLogEvent(applicationContext,
                        "login",
                        result,
                        null,
                        provider.getProviderCode(),
                        true,
                        "login",
                        Auth.createEventTagJson(result),
                        provider.getProviderCode(),
                        null,
                        detail);
                // The trace map always has both keys; a missing token is logged as a null
                // "access_token" entry rather than left out.
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.login", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("access_token", accessToken != null ? accessToken.toJSONObject() : null)), null, 16);
                // Event recording and tracing run on the caller's thread; only the completion, and
                // with it the caller's callback, moves to the UI thread.
                threadHelper.runOnUiThread(new LoginCompletion(result, this.activity, this.provider, this.callback, accessToken));
                break;
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                Auth auth2 = Auth.INSTANCE;
                Context applicationContext2 = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                Auth.addLogEvent(applicationContext2, "register", result, null, provider.getProviderCode(), true, null, Auth.createEventTagJson(result), provider.getProviderCode(), null, detail);
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.register", CollectionsKt.arrayListOf(LogTag.CALLBACK), MapsKt.mapOf(new Pair("result", result.toJSONObject()), new Pair("access_token", accessToken != null ? accessToken.toJSONObject() : null)), null, 16);
                // Registration ends the same way, except that RegisterCompletion is the object
                // posted to the UI thread.
                threadHelper.runOnUiThread(new RegisterCompletion(result, this.activity, this.provider, this.callback, accessToken));
                break;
        }
        return unit;
    }
}
