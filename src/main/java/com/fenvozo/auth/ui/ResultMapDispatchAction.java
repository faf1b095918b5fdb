/*
 * Deferred call that holds a Result, a Map and a two-argument listener, and when run calls the
 * listener with that pair. UiThreadMapDispatcher creates it for ThreadHelper.runOnUiThread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - action that invokes listener with result and map
 * Passed to ThreadHelper.runOnUiThread
 */
public final class ResultMapDispatchAction extends Lambda implements Function0 {
    public final Function2 listener;
    public final Result result;
    public final Map map;

    /**
     * Parameter order (result, map, listener) differs from field order, and callers pass the
     * listener last.
     */
    public ResultMapDispatchAction(Result result, Map map, Function2 listener) {
        super(0);
        this.listener = listener;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        // No null checks happen here because UiThreadMapDispatcher has already rejected a null
        // result or map.
        this.listener.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}
