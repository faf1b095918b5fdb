package com.fenvozo.auth.line;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Invokes the given callback function with the LINE config error result and an empty map.
 */
public final class LineConfigErrorCallback extends Lambda implements Function0 {
    public final Function2 callback;

    /**
     * Initializes a `LineConfigErrorCallback` with the specified callback function.
     *
     * @param callback The callback function to be invoked with the LINE config error information.
     */
    public LineConfigErrorCallback(Function2 callback) {
        super(0);
        this.callback = callback;
    }

    /**
     * Invokes the callback function with the LINE config error information.
     */
    @Override
    public Object invoke() {
        // The config error result is fetched when invoke runs and is always paired with an empty
        // map.
        callback.invoke(LineProvider.Companion.getLineConfigErrorResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
