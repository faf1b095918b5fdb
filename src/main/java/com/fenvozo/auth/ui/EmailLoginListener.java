/*
 * Turns an email login result into finishing AuthUIActivity. The result and map are wrapped in a
 * CallbackInvoker, which forwards them to EmailUI's current callback listener when run, and that
 * invoker is passed to setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailLoginListener extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity activity;

    public EmailLoginListener(AuthUIActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        Map<?, ?> map = (Map)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        this.activity.setCallbackAndFinish(new CallbackInvoker(result, map));
        return Unit.INSTANCE;
    }
}
