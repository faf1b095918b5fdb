/*
 * Zero-argument task that captures a result, a string map and a two-argument listener, then calls
 * the listener with the pair when run; MainThreadResultDispatcher creates it for
 * ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultMapInvoker extends Lambda implements Function0 {

    public final Function2<? super Result, ? super Map<String, String>, Unit> listener;
    public final Map<String, String> map;
    public final Result result;

    /**
     * The constructor takes result, map and then listener, while the fields are listed in a
     * different order.
     */
    public ResultMapInvoker(Result result2, Map<String, String> map2, Function2<? super Result, ? super Map<String, String>, Unit> function2) {
        super(0);
        this.listener = function2;
        this.result = result2;
        this.map = map2;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}
