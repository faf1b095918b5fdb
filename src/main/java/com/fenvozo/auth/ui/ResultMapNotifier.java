/*
 * Zero-argument action that delivers a stored Result and map to a two-argument callback when run.
 * ResultMapUiDispatcher builds one and posts it to the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultMapNotifier extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final Map map;

    /**
     * The constructor takes the result, then the map, then the callback, so callers must pass the
     * callback last.
     */
    public ResultMapNotifier(Result result2, Map map2, Function2 function2) {
        super(0);
        this.callback = function2;
        this.result = result2;
        this.map = map2;
    }

    public final Object invoke() {
        this.callback.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}
