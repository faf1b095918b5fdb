/*
 * Relays a generate result and its map unchanged to the held callback after checking that both are
 * non-null. A null result or map therefore throws here instead of reaching the callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GenerateResultForwarder extends Lambda implements Function2 {
    public final Function2 $callback;

    public GenerateResultForwarder(Function2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "generateResult");
        Intrinsics.checkNotNullParameter(map, "map");
        this.$callback.invoke(result, map);
        return Unit.INSTANCE;
    }
}
