/*
 * Defers a two-argument callback. The callback, result and map are captured when the action is
 * built, and invoke later calls the callback with exactly those values, so delivery happens
 * whenever the holder runs it.
 */
package com.fenvozo.auth.apple;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ResultDispatchAction extends Lambda implements Function0 {
    public final Function2 $callback;
    public final Result $result;
    public final Map $resultMap;

    public ResultDispatchAction(Function2 callback, Result result, Map map) {
        super(0);
        this.$callback = callback;
        this.$result = result;
        this.$resultMap = map;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result, this.$resultMap);
        return Unit.INSTANCE;
    }
}
