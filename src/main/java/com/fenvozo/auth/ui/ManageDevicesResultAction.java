/*
 * Wraps a result in a no-argument action that passes it to AuthUI.manageDevicesCallback when
 * invoked. FinishWithResultCallback gives this action to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ManageDevicesResultAction extends Lambda<Unit> implements Function0<Unit> {
    public final Result $result;

    public ManageDevicesResultAction(Result result) {
        super(0);
        this.$result = result;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        handle();
        return Unit.INSTANCE;
    }

    public final void handle() {
        AuthUI.INSTANCE.manageDevicesCallback(this.$result);
    }
}
