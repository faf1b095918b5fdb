/*
 * Two-argument callback that forwards a Result and map to an optional stored callback by
 * scheduling a MapCallbackTaskAlt through ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadMapCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 callback;

    public UiThreadMapCallback(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object p1, Object p2) {
        Function2 function2;
        com.fenvozo.base.result.Result result = (com.fenvozo.base.result.Result) p1;
        java.util.Map map = (java.util.Map) p2;
        // Only the result is checked for null; the map is passed on as given, even when null.
        Intrinsics.checkNotNullParameter(result, "result");
        if (this.callback != null) {
            function2 = this.callback;
        } else {
            function2 = null;
        }
        // With no stored callback nothing is scheduled and the result is dropped.
        if (function2 != null) {
            ThreadHelper.INSTANCE.runOnUiThread(new MapCallbackTaskAlt(result, map, function2));
        }
        return Unit.INSTANCE;
    }
}
