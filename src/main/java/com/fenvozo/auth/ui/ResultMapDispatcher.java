/*
 * Zero-argument action holding a Result, a map and a two-argument callback. Invoking it calls the
 * callback with the Result first and the map second.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultMapDispatcher extends Lambda implements Function0 {
    public final Function2 $callback;
    public final Result $result;
    public final Map $map;

    /**
     * The constructor takes the callback last, after the result and the map.
     */
    public ResultMapDispatcher(Result result, Map map, Function2 function2) {
        super(0);
        this.$callback = function2;
        this.$result = result;
        this.$map = map;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result, this.$map);
        return Unit.INSTANCE;
    }
}
