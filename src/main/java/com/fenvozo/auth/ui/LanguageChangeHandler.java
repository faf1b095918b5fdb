/*
 * Replaces AuthUI's resource map with every non-null map it receives, with no success check. This
 * differs from AuthUIResourceMapUpdater, which installs a map only on a successful result. Callers
 * share one INSTANCE.
 */
package com.fenvozo.auth.ui;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LanguageChangeHandler extends Lambda<Unit> implements Function1<Map<String, String>, Unit> {
    public static final LanguageChangeHandler INSTANCE = new LanguageChangeHandler();

    public LanguageChangeHandler() {
        super(1);
    }

    @Override public Unit invoke(Map<String, String> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AuthUI.INSTANCE.setAuthUIResourceMap(it);
        return Unit.INSTANCE;
    }
}
