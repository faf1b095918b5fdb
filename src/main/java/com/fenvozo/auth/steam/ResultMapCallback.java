/*
 * Like ResultCallback but with a caller-supplied map: invoke passes the stored Result and map to
 * the callback exactly as given.
 */
package com.fenvozo.auth.steam;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class ResultMapCallback extends Lambda implements Function0 {
    public final Function2 callback;

    public final Result result;

    public final Map map;

    public ResultMapCallback(Function2 callback, Result result, Map map) {
        super(0);

        this.callback = callback;
        this.result = result;
        // Only the reference is stored, so changes made to the map before invoke are seen.
        this.map = map;
    }

    @Override
    public final Object invoke() {
        callback.invoke(result, map);
        return Unit.INSTANCE;
    }
}
