/*
 * Singleton zero-argument action. Only while Auth.getAccessToken() returns null, it resets the map
 * of every provider from AuthUI.getProviders() to an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearProviderMapAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ClearProviderMapAction INSTANCE = new ClearProviderMapAction();

    public ClearProviderMapAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        // With a token present nothing is cleared, so provider maps survive while a session
        // exists.
        if (Auth.getAccessToken() == null) {
            Iterator it = AuthUI.getProviders().iterator();
            while (it.hasNext()) {
                ((Provider) it.next()).setMap(MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}
