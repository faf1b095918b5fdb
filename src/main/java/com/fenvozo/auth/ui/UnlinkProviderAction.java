/*
 * Answers an unlink prompt on the link fragment. A value of 1 unlinks the captured provider from
 * the signed-in user using the fragment's attached context, and LinkResultHandler takes the
 * outcome. Any other value, or a missing token or user, does nothing.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.Provider;
import com.fenvozo.auth.User;
import com.fenvozo.auth.ui.guid.LinkFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnlinkProviderAction extends Lambda implements Function1 {
    public final Provider $unlinkProvider;
    public final com.fenvozo.auth.ui.guid.LinkFragment this$0;

    public UnlinkProviderAction(com.fenvozo.auth.ui.guid.LinkFragment linkFragment, Provider provider) {
        super(1);
        this.this$0 = linkFragment;
        this.$unlinkProvider = provider;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Number) obj).intValue() == 1) {
            AccessToken accessToken = Auth.getAccessToken();
            if (accessToken != null) {
                User user = accessToken.getUser();
                if (user != null) {
                    Context attachedContext = this.this$0.attachedContext;
                    // An unset attachedContext throws UninitializedPropertyAccessException, so
                    // this may run only after the fragment has stored its context.
                    if (attachedContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                        throw null;
                    }
                    Provider provider = this.$unlinkProvider;
                    // The same provider instance is given to the unlink call and to the handler
                    // that processes its result.
                    user.unlink(attachedContext, provider, new LinkResultHandler(this.this$0, provider));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
