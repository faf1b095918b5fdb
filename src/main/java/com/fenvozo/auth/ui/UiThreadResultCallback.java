/*
 * Moves a two-argument result callback onto the UI thread: each call checks that the result and
 * map are non-null, wraps them with the callback in an InvokeCallbackAction and hands it to
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadResultCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 $callback;

    public UiThreadResultCallback(Function2 callback) {
        super(2);
        this.$callback = callback;
    }

    @Override
    public final Unit invoke(Object o, Object o2) {
        Result result = (Result) o;
        Map map = (Map) o2;
        // A null map is rejected here, so callers must pass an empty map, not null.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeCallbackAction(result, map, this.$callback));
        return Unit.INSTANCE;
    }
}
