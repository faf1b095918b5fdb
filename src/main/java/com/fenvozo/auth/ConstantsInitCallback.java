/*
 * Second initialization step, run when Constants.init finishes. A failed constants load is passed
 * straight to the caller. A successful load must provide non-empty market_game_id and service_id
 * values; device info is then built asynchronously and handed to DeviceInfoCallback, which moves
 * on to the maintenance check.
 */
package com.fenvozo.auth;

import android.app.Activity;
import android.content.Context;

import com.fenvozo.base.constants.Constants;
import com.fenvozo.base.result.Result;
import com.fenvozo.log.CommonLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConstantsInitCallback extends Lambda implements Function1 {
    public final Lambda $callback;
    public final Context $context;
    public final Activity $activity;

    public ConstantsInitCallback(Activity activity, Context context, Function1 function1) {
        super(1);
        this.$callback = (Lambda) function1;
        this.$context = context;
        this.$activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Result constantsInitResult = (Result) obj;
        Intrinsics.checkNotNullParameter(constantsInitResult, "constantsInitResult");
        // The constants failure is forwarded unchanged, so the caller sees the original error code
        // rather than a generic configuration error.
        if (!constantsInitResult.isSuccessful()) {
            ((Function1) this.$callback).invoke(constantsInitResult);
            return Unit.INSTANCE;
        }
        Constants constants = Constants.INSTANCE;
        // The empty-string defaults make a missing key and an empty value fail the same length
        // check below.
        String str = constants.get("market_game_id", "");
        String str2 = constants.get("service_id", "");
        // If either value is empty, initialization stops with a configuration error and device
        // info is never collected.
        if (str.length() == 0 || str2.length() == 0) {
            ((Function1) this.$callback).invoke(Auth.INSTANCE.getAuthConfigurationErrorResult("Check constants server : client_id and service_id are null or empty"));
            return Unit.INSTANCE;
        }
        CommonLog commonLog = CommonLog.INSTANCE;
        Context context = this.$context;
        Intrinsics.checkNotNullExpressionValue(context, "$context");
        commonLog.makeDeviceInfoAsync(context, new DeviceInfoCallback(this.$activity, this.$context, (Function1) this.$callback));
        return Unit.INSTANCE;
    }
}
