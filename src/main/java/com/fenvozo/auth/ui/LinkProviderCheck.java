/*
 * Runs after a provider change on the link screen and decides whether to leave the screen or
 * redraw it. The choice depends on the provider users of the current access token's user. When
 * exactly one remains, the fragment closes and its listener, if set, gets the success result and
 * the provider's code. In every other case, including no token or no user, the list is refreshed
 * instead.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.User;
import com.fenvozo.base.result.Result;

import java.util.Collection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LinkProviderCheck extends Lambda implements Function0 {

    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;
    public final Provider provider;

    public LinkProviderCheck(com.fenvozo.auth.ui.guid.LinkFragment linkFragment, Provider provider2) {
        super(0);
        this.fragment = linkFragment;
        this.provider = provider2;
    }

    @Override
    public final Object invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        // Stays null when there is no token or the token has no user, which sends control to
        // refreshList.
        Collection collection = null;
        if (accessToken != null) {
            User user = accessToken.getUser();
            if (user != null) {
                collection = user.getProviderUsers();
            }
        }
        // Only one linked provider left: close the screen, otherwise refresh the list
        if (collection != null && collection.size() == 1) {
            // The screen is popped before the listener is called, so the listener runs after the
            // back stack has changed.
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), this.provider.getProviderCode());
            }
        } else {
            this.fragment.refreshList();
        }
        return Unit.INSTANCE;
    }
}
