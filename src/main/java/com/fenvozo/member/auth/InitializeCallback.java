/*
 * Runs the middle of SDK initialization as two chained steps chosen by caseIndex, passing the
 * caller's result callback unchanged through every step. Case 1, created by InitializeTask,
 * receives the outcome of Constants initialization. It checks that "market_game_id" and
 * "service_id" are set, then asks CommonLog for device info, with a new case 0 instance as the
 * continuation. Case 0 logs that device info and decides on maintenance. If there is no
 * "maintenance_config" constant, it reports "not under maintenance" directly to
 * MaintenanceCheckCallback. Otherwise it sends a GET to a white-user check endpoint, and the
 * response is routed back to that same callback.
 */
package com.fenvozo.member.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.localization.Localization;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.network.HttpMethod;
import com.fenvozo.base.network.Network;
import com.fenvozo.base.network.Request;
import com.fenvozo.base.result.Result;
import com.fenvozo.base.util.Utils;
import com.fenvozo.log.CommonLog;

import app.dispatch.ApiCallbackHandler;
import app.dispatch.DispatchLambda3;
import app.lambda.LambdaDispatcher;

import java.util.Map;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitializeCallback extends Lambda implements Function1 {
    public final int caseIndex;
    public final Context context;
    public final Lambda callback;
    public final Activity activity;

    /**
     * Both branches assign the same three fields in the same way; caseIndex only decides which
     * body invoke runs.
     */
    public InitializeCallback(Activity activity, Context context, Function1 function1, int caseIndex) {
        super(1);
        this.caseIndex = caseIndex;
        switch (caseIndex) {
            case 1:
                this.callback = (Lambda) function1;
                this.context = context;
                this.activity = activity;
                break;
            default:
                this.context = context;
                this.callback = (Lambda) function1;
                this.activity = activity;
                break;
        }
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        Lambda lambda = this.callback;
        Activity activity = this.activity;
        Context context = this.context;
        switch (this.caseIndex) {
            case 0:
                JSONObject deviceInfo = (JSONObject) p1;
                Intrinsics.checkNotNullParameter(deviceInfo, "it");
                Logger.traceWithDefaults(Logger.INSTANCE, LogLevel.INFO, "MemberAuth.initializeInternal", CollectionsKt.arrayListOf("makeDeviceInfo"), MapsKt.mapOf(new Pair("device_info", deviceInfo)), null, 16);
                Auth auth = Auth.INSTANCE;
                // Throws if the captured context is null, before any maintenance work or network
                // request starts.
                Intrinsics.checkNotNullExpressionValue(context, "$context");
                MaintenanceCheckCallback maintenanceCheckCallback = new MaintenanceCheckCallback(activity, context, (Function1) lambda);
                Constants constants = Constants.INSTANCE;
                String maintenanceConfig = constants.get("maintenance_config", "");
                // An empty maintenance config skips the network call: the callback gets false plus
                // the empty string, which MaintenanceCheckCallback treats as "not under
                // maintenance".
                if (maintenanceConfig.length() == 0) {
                    maintenanceCheckCallback.invoke(Boolean.FALSE, maintenanceConfig);
                } else {
                    // DispatchLambda3 holds both MaintenanceCheckCallback and the config string.
                    // LambdaDispatcher wraps it, and ApiCallbackHandler wraps that in turn to
                    // receive the network response.
                    DispatchLambda3 dispatchLambda = new DispatchLambda3(15, maintenanceCheckCallback, maintenanceConfig);
                    // If "mega_gateway_url" is not set in Constants, a built-in default base URL
                    // is used.
                    String serverUrl = constants.get("mega_gateway_url", "https://api.onstove.com");
                    Map headers = MapsKt.mapOf(new Pair("Accept-Language", Localization.getLanguageString(context)));
                    String deviceId = Utils.INSTANCE.getDeviceId(context);
                    String serviceId = constants.get("service_id", "");
                    LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(28, dispatchLambda);
                    Intrinsics.checkNotNullParameter(serverUrl, "serverUrl");
                    Intrinsics.checkNotNullParameter(serviceId, "serviceId");
                    Intrinsics.checkNotNullParameter(deviceId, "deviceId");
                    // The URL is built by plain concatenation. For example, base B, service id S
                    // and device id D give
                    // "B/maintenance/v2.0/whiteuser/check?category=GAME&service_id1=S&device_id=D".
                    String checkUrl = new StringBuilder().append(serverUrl).append("/maintenance/v2.0/whiteuser/check?category=GAME&service_id1=").append(serviceId).append("&device_id=").append(deviceId).toString();
                    // The request is a GET with an empty byte array as its body, JSON as its
                    // content type and the device language as Accept-Language.
                    Network.INSTANCE.performRequest(new Request(checkUrl, HttpMethod.GET, new byte[0], "application/json", headers).setModule("MemberAuth").setVersion("2.9.0"), false, new ApiCallbackHandler(25, lambdaDispatcher));
                }
                break;
            default:
                Result result = (Result) p1;
                Intrinsics.checkNotNullParameter(result, "constantsInitResult");
                // A failed Constants result ends initialization here and is returned to the caller
                // unchanged.
                if (!result.isSuccessful()) {
                    ((Function1) lambda).invoke(result);
                } else {
                    Constants constants2 = Constants.INSTANCE;
                    String marketGameId = constants2.get("market_game_id", "");
                    String serviceId2 = constants2.get("service_id", "");
                    // Both ids must be non-empty. If either one is "", the caller gets a
                    // configuration error result and initialization goes no further.
                    if (marketGameId.length() != 0 && serviceId2.length() != 0) {
                        Intrinsics.checkNotNullExpressionValue(context, "$context");
                        // Device info is collected asynchronously. The fresh instance with
                        // caseIndex 0 carries the same activity, context and callback, so case 0
                        // runs once the info is ready.
                        CommonLog.INSTANCE.makeDeviceInfoAsync(context, new InitializeCallback(activity, context, (Function1) lambda, 0));
                    } else {
                        ((Function1) lambda)
                                .invoke(Auth.makeAuthConfigurationErrorResult("Check constants server : client_id and service_id are null or empty"));
                    }
                }
                break;
        }
        return unit;
    }
}
