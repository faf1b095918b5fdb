/*
 * Defers a two-argument callback: it stores a result, a map and the callback, and invoke passes
 * the stored result and map to that callback, for use where a no-argument action is required.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DeliverResultAction extends Lambda implements Function0 {
    public final Function2 $callback;
    public final Result $result;
    public final Map $map;

    public DeliverResultAction(Result result, Map map, Function2 function2) {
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
