/*
 * Decides whether the link fragment closes or refreshes, based on the signed-in user's provider
 * users. When the current token's user has exactly one provider user, the fragment is popped and
 * its listener gets the shared success result with the provider's code. In every other case the
 * fragment refreshes its list, including no token, no user, a null collection or any other count.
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

public final class LinkProviderCallback extends Lambda implements Function0 {
    public final com.fenvozo.auth.ui.guid.LinkFragment fragment;
    public final Provider provider;

    public LinkProviderCallback(com.fenvozo.auth.ui.guid.LinkFragment fragment, Provider provider) {
        super(0);
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        AccessToken token = Auth.getAccessToken();
        if (token != null) {
            User user = token.getUser();
            if (user != null) {
                Collection providerUsers = user.getProviderUsers();
                // For example, a size of 1 pops the fragment and reports, while a size of 0 or 2
                // falls through to refreshList.
                if (providerUsers != null && providerUsers.size() == 1) {
                    fragment.popBackStack();
                    Function2 callback = fragment.getListener();
                    if (callback != null) {
                        callback.invoke(Result.Companion.getSuccessResult(), provider.getProviderCode());
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                }
            }
        }
        fragment.refreshList();
        return Unit.INSTANCE;
    }
}
