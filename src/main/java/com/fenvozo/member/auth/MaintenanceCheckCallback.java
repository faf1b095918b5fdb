/*
 * Last step of initialization: it receives whether the service is under maintenance, plus the
 * maintenance config text. Under maintenance, it returns error 30003 "MaintenanceError" carrying
 * that config. Otherwise it reads the "update_config" constant, and an "ENFORCE_UPDATE" type stops
 * with error 30004 "AppUpdateError". Every other case loads the stored token, starts the logout
 * network observer, lifecycle callbacks and heartbeat, and sets Auth.isInitialized. It then
 * reports success, attaching the update config when an optional update is present.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.network.NetworkObserver;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.Log;

import logging.LifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MaintenanceCheckCallback extends Lambda implements Function2 {
    public final Lambda callback;
    public final Context context;
    public final Activity activity;

    public MaintenanceCheckCallback(Activity activity, Context context, Function1 function1) {
        super(2);
        this.callback = (Lambda) function1;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int updateType;
        boolean underMaintenance = ((Boolean) p1).booleanValue();
        String maintenanceConfig = (String) p2;
        Intrinsics.checkNotNullParameter(maintenanceConfig, "maintenanceConfig");
        Lambda lambda = this.callback;
        if (!underMaintenance) {
            Auth auth = Auth.INSTANCE;
            String updateConfigText = Constants.INSTANCE.get("update_config", "");
            JSONObject updateConfig = null;
            // Empty text skips parsing, and malformed text is caught. Both leave updateConfig
            // null, which becomes type 3 below.
            if (updateConfigText.length() != 0) {
                try {
                    updateConfig = new JSONObject(updateConfigText);
                } catch (JSONException e) {
                }
            }
            // 1: forced update, 2: optional update, 3: no usable update config
            if (updateConfig == null) {
                updateType = 3;
            } else {
                try {
                    // Only the exact value "ENFORCE_UPDATE" gives 1; any other value, for example
                    // "RECOMMEND", gives 2. A missing "update_type" key throws JSONException,
                    // which gives 3.
                    updateType = Intrinsics.areEqual(updateConfig.getString("update_type"), "ENFORCE_UPDATE") ? 1 : 2;
                } catch (JSONException e) {
                    updateType = 3;
                }
            }
            if (updateType == 1) {
                ((Function1) lambda).invoke(new Result("com.fenvozo.auth", 30004, "AppUpdateError", MapsKt.mapOf(new Pair("update_config", String.valueOf(updateConfig)))));
            } else {
                AccessToken.Companion companion = AccessToken.Companion;
                Context context = this.context;
                Intrinsics.checkNotNullExpressionValue(context, "$context");
                // The token is loaded before any observer or heartbeat starts, so those run
                // against the current stored session.
                AccessToken token = companion.getAccessTokenFromStorage(context);
                if (token != null) {
                    Auth.updateAccessToken(context, token);
                }
                // Each pass through this path registers another logout observer and another set of
                // lifecycle callbacks.
                NetworkObserver.observe(AuthActionHandler.logoutAction);
                Activity activity = this.activity;
                LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(activity.getApplicationContext(), 1);
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                Log.setLifecycleCallback(activity);
                Auth.startHeartbeat(context);
                // isInitialized is set only on this path. A maintenance or forced-update outcome
                // leaves Auth uninitialized, so the next InitializeTask runs the whole chain
                // again.
                Auth.isInitialized = true;
                ((Function1) lambda).invoke(updateType == 2
                        ? new Result("com.fenvozo.success", 0, "Success", MapsKt.mapOf(new Pair("update_config", String.valueOf(updateConfig))))
                        : Result.Companion.getSuccessResult());
            }
        } else {
            ((Function1) lambda).invoke(new Result("com.fenvozo.auth", 30003, "MaintenanceError", MapsKt.mapOf(new Pair("maintenance_config", maintenanceConfig))));
        }
        return Unit.INSTANCE;
    }
}
