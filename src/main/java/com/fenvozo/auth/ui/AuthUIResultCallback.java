/*
 * Adapts a two-argument result callback into finishing AuthUIActivity. The result and map are
 * wrapped in an EmailCallbackInvoker2 and passed to the activity's setCallbackAndFinish, so
 * nothing is delivered to a listener from this method itself.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIResultCallback extends Lambda implements Function2 {
    public final AuthUIActivity activity;

    public AuthUIResultCallback(AuthUIActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        Map<String, String> map = (Map)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        // Both arguments must be non-null; a null map throws before the activity is touched.
        Intrinsics.checkNotNullParameter(map, "map");
        this.activity.setCallbackAndFinish(new EmailCallbackInvoker2(result, map));
        return Unit.INSTANCE;
    }
}
