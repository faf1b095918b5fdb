/*
 * Kotlin two-argument callback that receives an email flow's Result and string map, wraps them in
 * an EmailCallbackInvoker2 and hands that to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIActivityEmailCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity activity;

    public AuthUIActivityEmailCallback(AuthUIActivity authUIActivity) {
        super(2);
        this.activity = authUIActivity;
    }

    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        // Both arguments must be non-null, because checkNotNullParameter throws before the
        // activity is touched.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        this.activity.setCallbackAndFinish(new EmailCallbackInvoker2(result, map));
        return Unit.INSTANCE;
    }
}
