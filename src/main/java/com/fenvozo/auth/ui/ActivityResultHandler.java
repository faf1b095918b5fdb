/*
 * Bridges a three-argument result callback to AuthUIActivity. invoke casts its arguments to a
 * Result, an AccessToken and a Map. It then asks the activity to store a LoginCallbackAction2
 * built from the result and token, and to finish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(3) - AuthUIActivity result handler lambda
 * Implements Function3<Result, AccessToken, Map, Unit>
 * Invokes AuthUIActivity.setCallbackAndFinish with a LoginCallbackAction2
 */
public final class ActivityResultHandler extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final AuthUIActivity activity;

    public ActivityResultHandler(AuthUIActivity activity) {
        // Arity 3 matches the three arguments invoke accepts.
        super(3);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object o, Object o1, Object o2) {
        Result result = (Result) o;
        AccessToken accessToken = (AccessToken) o1;
        Map map = (Map) o2;
        // The result must be non-null, but the token is passed on as given and may be null.
        Intrinsics.checkNotNullParameter(result, "result");
        // The map only has to be non-null; it never reaches the activity.
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 2>");
        this.activity.setCallbackAndFinish(new LoginCallbackAction2(result, accessToken));
        return Unit.INSTANCE;
    }
}
