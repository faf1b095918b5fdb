package com.fenvozo.auth.ui;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;

import java.util.Iterator;

/**
 * Resets the map of every provider, but only while there is no access token. A signed-in session
 * therefore keeps its provider maps.
 */
public final class ClearProviderMapAction extends d6.l_2 implements c6.a_2 {
    public static final ClearProviderMapAction INSTANCE = new ClearProviderMapAction();

    public ClearProviderMapAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        if (Auth.getAccessToken() == null) {
            Iterator it = AuthUI.getProviders().iterator();
            while (it.hasNext()) {
                ((Provider) it.next()).setMap(Q5.w_2.a);
            }
        }
        return P5.p_2.a;
    }
}
