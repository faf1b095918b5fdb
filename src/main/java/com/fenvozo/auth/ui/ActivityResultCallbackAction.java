/*
 * Two-argument callback that takes a Result and an optional reason string. It wraps both in a
 * VerificationCallbackAction and hands that to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityResultCallbackAction extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity activity;

    public ActivityResultCallbackAction(AuthUIActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        Result result = (Result) p1;
        String reason = (String) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        // Only the result is null-checked; a null reason is passed on as it is.
        activity.setCallbackAndFinish(new VerificationCallbackAction(result, reason));
        return Unit.INSTANCE;
    }
}
