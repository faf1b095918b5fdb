/*
 * Adapts a (Result, Map) callback for AuthUIActivity. It wraps the pair in an
 * EmailCallbackInvoker3, which later passes the same pair to EmailUI's callback listener, and
 * setCallbackAndFinish on the activity decides when that wrapped call runs.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityCallbackHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity activity;

    public ActivityCallbackHandler(AuthUIActivity authUIActivity) {
        super(2);
        this.activity = authUIActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        // Both arguments must be non-null, or these checks throw before the activity is touched.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");
        this.activity.setCallbackAndFinish(new EmailCallbackInvoker3(result, map));
        return Unit.INSTANCE;
    }
}
