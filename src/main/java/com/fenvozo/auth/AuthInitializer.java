/*
 * First step of the initialization chain. If Auth is already initialized, it only restores a
 * stored access token and reports success. Otherwise it reads the environment zone, stores it
 * lowercased on the enclosing Auth, and starts Constants.init with a ConstantsInitCallback. That
 * callback leads on through DeviceInfoCallback and AuthMaintenanceCallback, and each step carries
 * the same result callback forward. The caller's callback therefore receives the Result from
 * whichever step ends the chain.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

public final class AuthInitializer extends Lambda implements Function0 {
    public final Context $context;
    public final String $clientId;
    public final Lambda $callback;
    public final Activity $activity;
    /**
     * The enclosing Auth receives the lowercased zone through setZone; every other call here goes
     * through the Auth.INSTANCE singleton.
     */
    public final Auth this$0;

    public AuthInitializer(Context context, Function1 function1, Auth auth, String str, Activity activity) {
        super(0);
        this.$context = context;
        this.$callback = (Lambda) function1;
        this.this$0 = auth;
        this.$clientId = str;
        this.$activity = activity;
    }

    @Override
    public final Object invoke() {
        String str;
        Auth auth = Auth.INSTANCE;
        // Re-initialization path. It skips zone and constants setup and only reloads a stored
        // token, passing false to setAccessToken, as the first-run path in AuthMaintenanceCallback
        // also does.
        if (auth.isInitialized()) {
            AccessToken.Companion companion = AccessToken.Companion;
            Context context = this.$context;
            Intrinsics.checkNotNullExpressionValue(context, "$context");
            AccessToken accessTokenFromStorage = companion.getAccessTokenFromStorage(context);
            if (accessTokenFromStorage != null) {
                Context context2 = this.$context;
                Intrinsics.checkNotNull(context2);
                Auth.INSTANCE.setAccessToken(context2, accessTokenFromStorage, false);
            }
            ((Function1) this.$callback).invoke(Result.Companion.getSuccessResult());
            return Unit.INSTANCE;
        }
        Context context3 = this.$context;
        Intrinsics.checkNotNullExpressionValue(context3, "$context");
        String zone = Auth.INSTANCE.getZone(context3);
        if (zone != null) {
            str = zone.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(str, "toLowerCase(...)");
        } else {
            str = null;
        }
        // A missing zone ends initialization with a configuration error that tells the integrator
        // which manifest meta-data to set; nothing further is started.
        if (str == null) {
            ((Function1) this.$callback).invoke(Auth.INSTANCE.getAuthConfigurationErrorResult("set meta-data 'com.fenvozo.environment' in AndroidManifest.xml"));
            return Unit.INSTANCE;
        }
        this.this$0.setZone(str);
        Constants constants = Constants.INSTANCE;
        Context context4 = this.$context;
        Intrinsics.checkNotNullExpressionValue(context4, "$context");
        String packageName = this.$context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // The package name, lowercased zone and client id go to Constants.init. Its Result is
        // handled by ConstantsInitCallback, which continues the chain.
        constants.init(context4, packageName, str, this.$clientId, new ConstantsInitCallback(this.$activity, this.$context, (Function1) this.$callback));
        return Unit.INSTANCE;
    }
}
