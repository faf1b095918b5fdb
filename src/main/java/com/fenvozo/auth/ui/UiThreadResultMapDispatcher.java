/*
 * Re-dispatches a result-and-map callback to the UI thread. Both arguments are null-checked on the
 * calling thread, and then a MapResultInvoker2 carrying them and the wrapped callback is queued
 * with ThreadHelper.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadResultMapDispatcher extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final Function2 callback;

    public UiThreadResultMapDispatcher(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        // A null result or map throws here, on the caller's thread, before anything is queued.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");

        ThreadHelper.INSTANCE.runOnUiThread(new MapResultInvoker2(result, map, this.callback));
        return Unit.INSTANCE;
    }
}
