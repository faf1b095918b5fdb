/*
 * Two-argument callback that null-checks a Result and string map. It then posts them through
 * ThreadHelper.runOnUiThread inside a MapResultInvoker2, so the wrapped callback receives them on
 * the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiThreadResultMapCallback extends Lambda implements Function2 {
    public final Function2 callback;

    public UiThreadResultMapCallback(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        // This follows the same flow as ResultMapUiDispatcher, but the work goes through
        // MapResultInvoker2 instead of ResultMapNotifier.
        ThreadHelper.INSTANCE.runOnUiThread(new MapResultInvoker2(result, map, this.callback));
        return Unit.INSTANCE;
    }
}
