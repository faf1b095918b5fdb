/*
 * Zero-argument task that binds a result and a map to a two-argument callback and invokes it each
 * time it runs. The constructor takes result and map first and the callback last, which differs
 * from the field order.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class InvokeGameLoginCallbackTask extends Lambda<Unit> implements Function0<Unit> {
    public final Function2<Result, Map<String, String>, Unit> callback;
    public final Result result;
    public final Map<String, String> map;

    public InvokeGameLoginCallbackTask(
            Result result,
            Map<String, String> map,
            Function2<Result, Map<String, String>, Unit> callback
    ) {
        super(0);
        this.callback = callback;
        this.result = result;
        this.map = map;
    }

    @Override public Unit invoke() {
        callback.invoke(result, map);
        return Unit.INSTANCE;
    }
}
