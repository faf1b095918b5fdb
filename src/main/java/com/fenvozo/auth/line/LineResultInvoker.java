package com.fenvozo.auth.line;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

/**
 * Invokes the given callback function with the provided result and map.
 */
public final class LineResultInvoker extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final Map map;

    /**
     * Initializes a `LineResultInvoker` with the specified result, map, and callback function.
     *
     * @param callback The callback function to call with the results.
     * @param result The result object to pass to the callback function.
     * @param map The map object to pass to the callback function.
     */
    public LineResultInvoker(Function2 callback, Result result, Map map) {
        // Arity 0: every input is captured here, so invoke can run later with no arguments.
        super(0);
        this.callback = callback;
        this.result = result;
        this.map = map;
    }

    /**
     * Invokes the callback function with the provided result and map.
     */
    @Override
    public Object invoke() {
        // Passes the stored result and map unchanged; the callback's return value is discarded and
        // Unit is returned.
        this.callback.invoke(this.result, this.map);
        return Unit.INSTANCE;
    }
}
