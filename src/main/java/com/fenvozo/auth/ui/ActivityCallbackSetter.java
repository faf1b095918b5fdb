/*
 * Takes a Result and a type string, then asks the captured AuthUIActivity to finish with a
 * LinkCallbackRunner, which later passes both values to AuthUI.linkCallback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ActivityCallbackSetter extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity $activity;

    public ActivityCallbackSetter(AuthUIActivity authUIActivity) {
        super(2);
        this.$activity = authUIActivity;
    }

    @Override
    public final Unit invoke(Object object, Object object2) {
        // A first argument that is not a Result fails here with ClassCastException. The second
        // argument is cast to String without a null check, so a null type passes through.
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        this.$activity.setCallbackAndFinish(new LinkCallbackRunner(result, (String) object2));
        return Unit.INSTANCE;
    }
}
