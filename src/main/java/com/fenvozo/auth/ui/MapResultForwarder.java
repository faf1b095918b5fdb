/*
 * Passes a result and a string map straight to the stored two-argument callback. Along the way it
 * narrows the map's declared type from Map<String, ? extends String> to Map<String, String>.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapResultForwarder extends Lambda<Unit> implements Function2<Result, Map<String, ? extends String>, Unit> {
    public final Function2<? super Result, ? super Map<String, String>, Unit> $callback;

    public MapResultForwarder(Function2<? super Result, ? super Map<String, String>, Unit> function2) {
        super(2);
        this.$callback = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, Map<String, ? extends String> map) {
        handle(result, (Map<String, String>) map);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Both arguments must be non-null. A caller with no data therefore passes an empty map
        // rather than null, or this throws before the callback is reached.
        Intrinsics.checkNotNullParameter(map, "map");
        this.$callback.invoke(result, map);
    }
}
