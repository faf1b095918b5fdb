/*
 * Last initialization step, called with the maintenance flag and the maintenance config string.
 * Maintenance, or an app-update status of 1, ends with an error Result. Otherwise it restores any
 * stored access token, registers the network and lifecycle observers, and starts the heartbeat
 * timer. Only after all of that does it mark Auth initialized and report success, adding the
 * update config when the status is 2.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class AuthMaintenanceCallback extends Lambda implements Function2 {
    public final Lambda $callback;
    public final Context $context;
    public final Activity $activity;

    public AuthMaintenanceCallback(Activity activity, Context context, Function1 callback) {
        super(2);
        this.$callback = (Lambda) callback;
        this.$context = context;
        this.$activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing the flag: a null first argument would throw NullPointerException here.
        boolean isMaintenance = (Boolean) obj;
        String maintenanceConfig = (String) obj2;
        Intrinsics.checkNotNullParameter(maintenanceConfig, "maintenanceConfig");
        // Maintenance is checked before the update status. The config string is passed back under
        // maintenance_config in a Result with code 30003.
        if (isMaintenance) {
            ((Function1) this.$callback).invoke(new Result("com.fenvozo.auth", 30003, "MaintenanceError", MapsKt.mapOf(new Pair("maintenance_config", maintenanceConfig))));
            return Unit.INSTANCE;
        }
        Auth auth = Auth.INSTANCE;
        JSONObject updateAppInfo = Auth.INSTANCE.getAppUpdate();
        // The status is derived from the app-update JSON. A value of 1 stops with AppUpdateError
        // (code 30004), 2 still succeeds but carries the config, and any other value yields the
        // plain success Result.
        int appUpdate = Auth.INSTANCE.getAppVersionStatus(updateAppInfo);
        if (appUpdate == 1) {
            ((Function1) this.$callback).invoke(new Result("com.fenvozo.auth", 30004, "AppUpdateError", MapsKt.mapOf(new Pair("update_config", String.valueOf(updateAppInfo)))));
            return Unit.INSTANCE;
        }
        AccessToken.Companion companion = AccessToken.Companion;
        Context context = this.$context;
        Intrinsics.checkNotNullExpressionValue(context, "$context");
        AccessToken accessToken = companion.getAccessTokenFromStorage(context);
        if (accessToken != null) {
            Context context2 = this.$context;
            Intrinsics.checkNotNull(context2);
            Auth.INSTANCE.setAccessToken(context2, accessToken, false);
        }
        Auth.INSTANCE.setNetworkObserver();
        Auth.INSTANCE.setLifecycleCallback(this.$activity);
        Log.setLifecycleCallback(this.$activity);
        Context context3 = this.$context;
        Intrinsics.checkNotNullExpressionValue(context3, "$context");
        Auth.INSTANCE.runHeartbeatTimer(context3);
        // This is set only after every setup call above has returned. If any of them throws, Auth
        // stays uninitialized, and AuthInitializer takes the full path again on the next run.
        auth.setInitialized(true);
        // Example: status 2 gives domain com.fenvozo.success and code 0, with update_config
        // holding the JSON text. String.valueOf turns a null JSON into "null".
        Result result = appUpdate == 2
                ? new Result("com.fenvozo.success", 0, "Success", MapsKt.mapOf(new Pair("update_config", String.valueOf(updateAppInfo))))
                : Result.Companion.getSuccessResult();
        ((Function1) this.$callback).invoke(result);
        return Unit.INSTANCE;
    }
}
