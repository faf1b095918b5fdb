/*
 * Has the same body as InitializeCallback: Auth.initializeCallback receives the activity and
 * result first, then the wrapped callback receives the result on the calling thread without
 * logging.
 */
package com.fenvozo.auth;

import android.app.Activity;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitializeCallback2 extends Lambda implements Function1 {
    public final Activity activity;
    public final Function1 callback;

    public InitializeCallback2(Activity activity, Function1 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        Auth.INSTANCE.initializeCallback(this.activity, result);
        // There is no runOnUiThread here, so the callback runs on whichever thread delivered the
        // result.
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
