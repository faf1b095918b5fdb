/*
 * Takes a result and its map and calls the captured AuthUIActivity's setCallbackAndFinish with an
 * EmailCallbackInvoker, which delivers both to EmailUI's callback listener.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIResultHandler2 extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity $activity;

    public AuthUIResultHandler2(AuthUIActivity authUIActivity) {
        super(2);
        this.$activity = authUIActivity;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        // Both arguments are checked for null first, so a null throws here before the activity is
        // asked to do anything.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        this.$activity.setCallbackAndFinish(new EmailCallbackInvoker(result, map));
        return Unit.INSTANCE;
    }
}
