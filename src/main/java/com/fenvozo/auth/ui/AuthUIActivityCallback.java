/*
 * Takes a Result and passes an OperationCallbackInvoker wrapping it to the bound activity's
 * setCallbackAndFinish. When that invoker runs, it hands the result to OperationUI's callback
 * function.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIActivityCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AuthUIActivity activity;

    public AuthUIActivityCallback(AuthUIActivity authUIActivity) {
        super(1);
        this.activity = authUIActivity;
    }

    @Override
    public final Unit invoke(Object resultArg) {
        Intrinsics.checkNotNullParameter((Result) resultArg, "it");
        this.activity.setCallbackAndFinish(new OperationCallbackInvoker((Result) resultArg));
        return Unit.INSTANCE;
    }
}
