/*
 * Wraps a GameLoginCallback. After a successful generate step, it merges the stored user id and
 * password into the result map before forwarding. On failure, the map is forwarded unchanged.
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

public final class GenerateResultCallback extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public final String userId;
    public final String password;
    public final GameLoginCallback callback;

    public GenerateResultCallback(String userId, String password, GameLoginCallback callback) {
        super(2);
        this.userId = userId;
        this.password = password;
        this.callback = callback;
    }

    @Override public Unit invoke(Result generateResult, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(generateResult, "generateResult");
        Intrinsics.checkNotNullParameter(map, "map");

        if (generateResult.isSuccessful()) {
            // MapsKt.plus lets entries from the received map win on key clashes. With userId "a"
            // and a received map holding user_id "b", the forwarded map has user_id "b".
            map = MapsKt.plus(
                    MapsKt.mapOf(
                            new Pair<>("user_id", userId),
                            new Pair<>("password", password)
                    ),
                    map
            );
        }

        callback.invoke(generateResult, map);
        return Unit.INSTANCE;
    }
}
