package com.fenvozo.auth.ui;

import java.util.Map;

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
        Map map = (Map) obj;
        Intrinsics.checkNotNullParameter(map, "it");
        AuthUI.INSTANCE.setAuthUIResourceMap(map);
        return Unit.INSTANCE;
    }
}
