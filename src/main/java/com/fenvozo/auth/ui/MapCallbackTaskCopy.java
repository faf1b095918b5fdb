/*
 * Deferred call holding a Result, a map and a two-argument callback; invoke passes the stored pair
 * on. EmailRegisterHandler builds one after its logging, with the map given to its invoke, and
 * schedules it through ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MapCallbackTaskCopy extends Lambda implements Function0 {
    public final Function2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.Map map;

    public MapCallbackTaskCopy(com.fenvozo.base.result.Result result, java.util.Map map, Function2 function2) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}
