/*
 * Callback that takes a result and a string map and installs the map as AuthUI's resource map only
 * when the result reports success; a failed result leaves the current map in place. The class
 * holds no state, so callers share the single INSTANCE.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIResourceMapUpdater extends Lambda<Unit> implements Function2<Result, Map<String, String>, Unit> {
    public static final AuthUIResourceMapUpdater INSTANCE = new AuthUIResourceMapUpdater();

    public AuthUIResourceMapUpdater() {
        super(2);
    }

    @Override public Unit invoke(Result result, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "map");

        if (result.isSuccessful()) {
            AuthUI.INSTANCE.setAuthUIResourceMap(map);
        }
        return Unit.INSTANCE;
    }
}
