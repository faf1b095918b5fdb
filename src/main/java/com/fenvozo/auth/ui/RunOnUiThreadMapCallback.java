/*
 * Two-argument callback that defers to the stored callback. After checking that the Result and map
 * are non-null, it wraps them with that callback in a MapCallbackTask and passes the task to
 * ThreadHelper.runOnUiThread, so the stored callback is not called inside this invoke.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RunOnUiThreadMapCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 callback;

    public RunOnUiThreadMapCallback(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.Map map = (java.util.Map) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread(new MapCallbackTask(result, map, this.callback));
        return Unit.INSTANCE;
    }
}
