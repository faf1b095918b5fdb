/*
 * Zero-argument action that holds a Result and its map so a two-argument callback can run later,
 * for example once posted to another thread. invoke passes both values unchanged, and neither is
 * null-checked here.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultMapDeliveryAction extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final Map resultMap;

    public ResultMapDeliveryAction(Function2 function2, Result result, Map map) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.resultMap = map;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.resultMap);
        return Unit.INSTANCE;
    }
}
