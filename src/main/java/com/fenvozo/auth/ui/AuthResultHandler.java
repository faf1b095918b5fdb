/*
 * Receives a login outcome as a result, an access token and a map, and passes the result and token
 * to the captured AuthUIActivity's setCallbackAndFinish, wrapped in a LoginCallbackAction that
 * later reports them through AuthUI.loginCallback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthResultHandler extends Lambda<Unit> implements Function3<Object, Object, Object, Unit> {
    public final AuthUIActivity $activity;

    public AuthResultHandler(AuthUIActivity authUIActivity) {
        super(3);
        this.$activity = authUIActivity;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        Result result = (Result) obj;
        AccessToken accessToken = (AccessToken) obj2;
        Map map = (Map) obj3;
        Intrinsics.checkNotNullParameter(result, "result");
        // The map must be non-null even though it is not passed on, while the access token may be
        // null.
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 2>");
        this.$activity.setCallbackAndFinish(new LoginCallbackAction(result, accessToken));
        return Unit.INSTANCE;
    }
}
