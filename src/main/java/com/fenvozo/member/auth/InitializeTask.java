/*
 * First step of SDK initialization, run as a no-argument task. If Auth is already initialized, it
 * only reloads a stored access token and reports success. Otherwise it reads the
 * "com.fenvozo.environment" meta-data from the application's manifest. It then calls
 * Constants.init with an InitializeCallback in case 1, which continues the chain toward the
 * maintenance and update checks. Any exception thrown inside invoke leaves it unwrapped, including
 * checked ones.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitializeTask extends Lambda implements Function0 {
    public final Context context;
    public final Lambda callback;
    public final String environment;
    public final Activity activity;

    public InitializeTask(Context context, Function1 function1, String environment, Activity activity) {
        super(0);
        this.context = context;
        this.callback = (Lambda) function1;
        this.environment = environment;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        try {
            Lambda lambda = this.callback;
            Context context = this.context;
            // On a repeated call, the token held by Auth is refreshed from storage if one exists,
            // and success is reported without reading the configuration again.
            if (Auth.isInitialized) {
                AccessToken.Companion companion = AccessToken.Companion;
                Intrinsics.checkNotNullExpressionValue(context, "$context");
                AccessToken token = companion.getAccessTokenFromStorage(context);
                if (token != null) {
                    Auth.updateAccessToken(context, token);
                }
                ((Function1) lambda).invoke(Result.Companion.getSuccessResult());
            } else {
                Intrinsics.checkNotNullExpressionValue(context, "$context");
                // 128 is PackageManager.GET_META_DATA. Without that flag, metaData would be null,
                // and the environment lookup below would always fail.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                BaseBundle bundle = applicationInfo.metaData;
                String environmentName = bundle != null ? bundle.getString("com.fenvozo.environment") : null;
                // A missing meta-data bundle and a missing key both lead to the same configuration
                // error result, and Constants is never initialized in either case.
                if (environmentName == null) {
                    ((Function1) lambda).invoke(Auth.makeAuthConfigurationErrorResult("set meta-data 'com.fenvozo.environment' in AndroidManifest.xml"));
                } else {
                    Constants constants = Constants.INSTANCE;
                    String packageName = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    InitializeCallback initializeCallback = new InitializeCallback(this.activity, context, (Function1) lambda, 1);
                    // Both the manifest's environment name and the caller-supplied environment go
                    // to Constants.init, whose result then reaches InitializeCallback.
                    constants.init(context, packageName, environmentName, this.environment, initializeCallback);
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Lets checked exceptions, such as a failed package lookup, leave invoke even though
            // Function0 declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the cast has no effect at
        // runtime and the original Throwable is thrown. The RuntimeException return type only lets
        // callers write "throw"; no value is ever returned.
        throw (T) thrown;
    }
}
