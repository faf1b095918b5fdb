/*
 * Casts the incoming value to Result and asks the activity to finish with a
 * ManageDevicesResultAction, which later passes that result to AuthUI's manage devices callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FinishWithResultCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AuthUIActivity $this_finishWithResult;

    public FinishWithResultCallback(AuthUIActivity authUIActivity) {
        super(1);
        this.$this_finishWithResult = authUIActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Object result) {
        // The cast throws ClassCastException if anything other than a Result arrives.
        handle((Result) result);
        return Unit.INSTANCE;
    }

    public final void handle(Result result) {
        Intrinsics.checkNotNullParameter(result, "result");
        this.$this_finishWithResult.setCallbackAndFinish(new ManageDevicesResultAction(result));
    }
}
