package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WithdrawResultCallback extends Lambda implements Function1 {
    public final Context context;
    public final Function1 callback;

    public WithdrawResultCallback(Context context, Function1 function1) {
        super(1);
        this.context = context;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.f(result, "result");
        AuthUI.addLogEvent(AuthUI.INSTANCE, this.context, "AuthUI.withdraw", result);
        Logger.traceWithDefaults$default(
                Logger.INSTANCE,
                LogLevel.INFO,
                "AuthUI.withdraw",
                c1.b_2.t(LogTag.CALLBACK),
                com.google.android.gms.internal.measurement.k0_2.l("result", result.toJSONObject()),
                null,
                16
        );
        ThreadHelper.INSTANCE.runOnUiThread(new ResultCallbackInvoker(this.callback, result));
        return Unit.INSTANCE;
    }
}
