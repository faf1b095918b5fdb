/*
 * Forwards a generate result and its map, unchanged and in the same order, to the
 * EmailRegisterResultHandler it wraps, returning Unit.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GenerateResultRegisterHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final EmailRegisterResultHandler registerHandler;

    public GenerateResultRegisterHandler(EmailRegisterResultHandler emailRegisterResultHandler) {
        super(2);
        this.registerHandler = emailRegisterResultHandler;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        Map map = (Map) o1;
        // Both checks throw before forwarding if either argument is null, so the register handler
        // is reached only with a non-null result and map.
        Intrinsics.checkNotNullParameter(result, "generateResult");
        Intrinsics.checkNotNullParameter(map, "map");
        this.registerHandler.invoke(result, map);
        return Unit.INSTANCE;
    }
}
