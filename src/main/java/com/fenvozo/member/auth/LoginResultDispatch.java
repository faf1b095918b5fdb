/*
 * Holds a callback, a Result and a map, and calls the callback with them when run, so the call can
 * be handed off as a no-argument task.
 */
package com.fenvozo.member.auth;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginResultDispatch extends Lambda implements Function0 {
    public final Function2 callback;
    public final Map map;
    public final Result result;

    public LoginResultDispatch(Function2 function2, Result result, Map map) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        dispatchResult();
        return Unit.INSTANCE;
    }

    private void dispatchResult() {
        // The callback must be non-null; the result and map are passed on exactly as stored.
        this.callback.invoke(this.result, this.map);
    }
}
