/*
 * Single-argument callback that runs after a verification step during new login, holding the
 * fragment and the access token being logged in. On success, it finishes with handlePostLogin if
 * AuthUI reports the email as verified. If the email is not verified, it first starts email
 * verification through EmailUI with a NewLoginVerifyHandler. On failure, it pops the fragment and
 * reports the Result to the listener with no token and an empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class NewLoginVerifyCallback extends Lambda implements Function1 {
    public final NewLoginFragment fragment;
    public final AccessToken token;

    public NewLoginVerifyCallback(NewLoginFragment newLoginFragment, AccessToken accessToken) {
        super(1);
        this.fragment = newLoginFragment;
        this.token = accessToken;
    }

    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            if (AuthUI.INSTANCE.verifiedEmail()) {
                this.fragment.handlePostLogin(this.token);
            } else {
                EmailUI emailUI = EmailUI.INSTANCE;
                NewLoginFragment newLoginFragment = this.fragment;
                emailUI.verifyEmail(newLoginFragment, new NewLoginVerifyHandler(newLoginFragment, this.token));
            }
        } else {
            this.fragment.popBackStack();
            Function3 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result, null, MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}
