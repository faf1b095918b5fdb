/*
 * Bridges a callback from the member module into this package. It converts the member AccessToken
 * into an auth AccessToken by round-tripping through its JSON form, then passes the result and the
 * converted token to the wrapped callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MemberTokenAdapter extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 callback;

    public MemberTokenAdapter(Function2 function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        com.fenvozo.member.auth.AccessToken accessToken = (com.fenvozo.member.auth.AccessToken) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null member token becomes a null auth token, so the wrapped callback must accept null.
        this.callback.invoke(result, accessToken != null ? new AccessToken(accessToken.toJSONObject()) : null);
        return Unit.INSTANCE;
    }
}
