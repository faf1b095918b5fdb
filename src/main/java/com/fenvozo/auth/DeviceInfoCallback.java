/*
 * Third initialization step. It receives the device-info JSON built by CommonLog and traces it at
 * INFO under Auth.initializeInternal. It then asks Auth to check maintenance, passing an
 * AuthMaintenanceCallback built from the same activity, context and result callback.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class DeviceInfoCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final Context $context;
    public final Lambda $callback;
    public final Activity $activity;

    public DeviceInfoCallback(Activity activity, Context context, Function1 callback) {
        super(1);
        this.$context = context;
        this.$callback = (Lambda) callback;
        this.$activity = activity;
    }

    @Override
    public final Unit invoke(Object obj) {
        JSONObject it = (JSONObject) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // The device info is only traced here. It is neither stored nor passed to the maintenance
        // check, so this step only ensures the check runs after device info exists.
        Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "Auth.initializeInternal", CollectionsKt.arrayListOf("makeDeviceInfo"),
                MapsKt.mapOf(new Pair("device_info", it)), null, 16);
        Auth auth = Auth.INSTANCE;
        Context context = this.$context;
        Intrinsics.checkNotNullExpressionValue(context, "$context");
        Lambda function1 = this.$callback;
        Context context2 = this.$context;
        Activity activity = this.$activity;
        // Activity and context are passed on unchanged, because the final step needs the activity
        // for lifecycle registration and the context for token restore and the heartbeat.
        Auth.INSTANCE.checkMaintenance(context, new AuthMaintenanceCallback(activity, context2, (Function1) function1));
        return Unit.INSTANCE;
    }
}
