/*
 * Wraps a member-registration callback so that a successful result carries the login details. On
 * success, the user id, password and a game_first_play_yn flag of "Y" are merged into the map
 * before EmailRegisterHandler is invoked. On any other result the incoming map is passed on
 * unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoginResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final String userId;
    public final String password;
    public final EmailRegisterHandler callback;

    public LoginResultHandler(String str, String str2, EmailRegisterHandler emailRegisterHandler) {
        super(2);
        this.userId = str;
        this.password = str2;
        this.callback = emailRegisterHandler;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        // Both arguments must be non-null or the Kotlin checks throw before the callback runs.
        Intrinsics.checkNotNullParameter(result, "memberResult");
        Intrinsics.checkNotNullParameter(map, "map");
        if (result.isSuccessful()) {
            // MapsKt.plus lets the incoming map win on a shared key; for example, an incoming
            // user_id entry replaces the one stored here.
            map = MapsKt.plus(MapsKt.mapOf(new Pair[]{new Pair("user_id", this.userId), new Pair("password", this.password), new Pair("game_first_play_yn", "Y")}), map);
        }
        this.callback.invoke(result, map);
        return Unit.INSTANCE;
    }

}
