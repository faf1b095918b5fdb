/*
 * Captures a login result and access token and, when invoked, reports both to
 * AuthUI.loginCallback; AuthResultHandler hands it to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginCallbackAction extends Lambda implements Function0 {
    public final Result $result;
    public final AccessToken $accessToken;

    public LoginCallbackAction(Result result, AccessToken accessToken) {
        super(0);
        this.$result = result;
        this.$accessToken = accessToken;
    }

    @Override
    public final Object invoke() {
        AuthUI.INSTANCE.loginCallback(this.$result, this.$accessToken);
        return Unit.INSTANCE;
    }
}
