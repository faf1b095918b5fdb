/*
 * Wraps a login callback so that, on a successful result, the captured user id and password are
 * merged into the map forwarded to LoginCallback2. Failed results pass the incoming map through
 * unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class LoginCredentialMerger extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final String userId;
    public final String password;
    public final LoginCallback2 listener;

    public LoginCredentialMerger(String str, String str2, LoginCallback2 emailLoginCallback) {
        super(2);
        this.userId = str;
        this.password = str2;
        this.listener = emailLoginCallback;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map<String, String> map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "loginResult");
        Intrinsics.checkNotNullParameter(map, "map");
        if (result.isSuccessful()) {
            // MapsKt.plus lets entries from the right-hand map win. For example, a captured
            // user_id of a plus an incoming map holding user_id b yields b, so server-supplied
            // keys override the captured credentials.
            map = MapsKt.plus(MapsKt.mapOf(new Pair[]{new Pair("user_id", this.userId), new Pair("password", this.password)}), map);
        }
        this.listener.invoke(result, map);
        return Unit.INSTANCE;
    }
}
