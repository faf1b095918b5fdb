package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;

/**
 * Runs one initialization, reporting through the callback either success or the first
 * configuration error.
 */
public final class InitializeTask extends d6.Lambda implements c6.Function0 {
    public final Context context;
    public final d6.Lambda callback;
    public final String environment;
    public final Activity activity;

    public InitializeTask(Context context, c6.Function1 function1, String environment, Activity activity) {
        super(0);
        this.context = context;
        this.callback = (d6.Lambda) function1;
        this.environment = environment;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            d6.Lambda lambda = this.callback;
            Context context = this.context;
            // Once an earlier run has finished startup, only the stored token is restored and
            // success is reported; constants and maintenance are not checked again.
            if (Auth.playTimeLimitReached) {
                AccessToken.Companion companion = AccessToken.companion;
                d6.Intrinsics.checkNotNullExpressionValue(context, "$context");
                AccessToken token = companion.getAccessTokenFromStorage$member_auth_release(context);
                if (token != null) {
                    Auth.applyAccessToken(context, token);
                }
                ((c6.Function1) lambda).invoke(Result.Companion.getSuccessResult());
            } else {
                d6.Intrinsics.checkNotNullExpressionValue(context, "$context");
                // Flag 128 is PackageManager.GET_META_DATA; without it, metaData would not be
                // filled in.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                d6.Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                BaseBundle bundle = applicationInfo.metaData;
                // A missing meta-data bundle and a missing key both end in the same configuration
                // error.
                String environmentName = bundle != null ? bundle.getString("com.fenvozo.environment") : null;
                if (environmentName == null) {
                    ((c6.Function1) lambda).invoke(Auth.createAuthConfigurationError("set meta-data 'com.fenvozo.environment' in AndroidManifest.xml"));
                } else {
                    Constants constants = Constants.INSTANCE;
                    String packageName = context.getPackageName();
                    d6.Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    InitializeCallback initializeCallback = new InitializeCallback(this.activity, context, (c6.Function1) lambda, 1);
                    constants.init(context, packageName, environmentName, this.environment, initializeCallback);
                }
            }
            return P5.Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
