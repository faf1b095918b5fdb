/*
 * One-argument callback that takes a Result, wraps it in a SwitchAccountCallback and passes that
 * to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AuthUIActivity activity;

    public AuthResultCallback(AuthUIActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object p1) {
        Result result = (Result) p1;
        // A null result throws here, before the activity is touched.
        Intrinsics.checkNotNullParameter(result, "result");
        activity.setCallbackAndFinish(new SwitchAccountCallback(result));
        return Unit.INSTANCE;
    }
}
