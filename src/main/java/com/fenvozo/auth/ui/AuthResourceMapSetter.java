/*
 * Receives the strings that Resources loads for the AuthUI resource set and stores them as the
 * AuthUI resource map. A Result is unwrapped to its userInfo first, while a bare Map is stored as
 * given.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import java.util.Map;
import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AuthResourceMapSetter extends Lambda<Unit> implements Function1<Object, Unit> {
    public static final AuthResourceMapSetter INSTANCE = new AuthResourceMapSetter();

    public AuthResourceMapSetter() {
        super(1);
    }

    @Override
    public final Unit invoke(Object obj) {
        // Resources.update hands over a Result that carries the language's strings as its userInfo
        if (obj instanceof Result) {
            Map strings = ((Result) obj).getUserInfo();
            // A Result with no userInfo stores an empty map, so setAuthUIResourceMap never gets
            // null from a Result.
            obj = strings != null ? strings : MapsKt.emptyMap();
        }
        // Any other non-null argument must already be a Map, or this cast throws.
        Map map = (Map) obj;
        Intrinsics.checkNotNullParameter(map, "it");
        AuthUI.INSTANCE.setAuthUIResourceMap(map);
        return Unit.INSTANCE;
    }
}
