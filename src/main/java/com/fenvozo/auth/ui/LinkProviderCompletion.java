/*
 * Runs after a provider link changes the account. If the signed-in user now has exactly one
 * provider user, it leaves the link screen and reports success with the provider code to the
 * fragment's listener. Otherwise it refreshes the list on the screen.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.User;
import com.fenvozo.auth.ui.guid.LinkFragment;
import com.fenvozo.base.result.Result;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LinkProviderCompletion extends Lambda implements Function0 {
    public final Provider $provider;
    public final LinkFragment this$0;

    public LinkProviderCompletion(LinkFragment linkFragment, Provider provider) {
        super(0);
        this.this$0 = linkFragment;
        this.$provider = provider;
    }

    @Override
    public final Object invoke() {
        AccessToken accessToken = Auth.getAccessToken();
        User user;
        Collection providerUsers;
        // A missing token, user or provider-user collection falls to the refresh branch, just like
        // a count of zero or of two or more.
        if (accessToken != null && (user = accessToken.getUser()) != null
                && (providerUsers = user.getProviderUsers()) != null && providerUsers.size() == 1) {
            // The screen is popped before the listener runs; a null listener means the screen
            // closes without any report.
            this.this$0.popBackStack();
            Function2 listener = this.this$0.getListener();
            if (listener != null) {
                listener.invoke(Result.Companion.getSuccessResult(), this.$provider.getProviderCode());
            }
        } else {
            this.this$0.refreshList();
        }
        return Unit.INSTANCE;
    }
}
