/*
 * Captures a Result and an AccessToken and, when invoked with no arguments, passes both to
 * AuthUI.loginCallback. ActivityResultHandler builds one and hands it to
 * AuthUIActivity.setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda(0) - AuthUIActivity callback action for login callback
 * Calls AuthUI.loginCallback(result, accessToken)
 */
public final class LoginCallbackAction2 extends Lambda implements Function0 {
    public final Result result;
    /**
     * May be null, since ActivityResultHandler passes the token through without a null check.
     */
    public final AccessToken accessToken;

    public LoginCallbackAction2(Result result, AccessToken token) {
        super(0);
        this.result = result;
        this.accessToken = token;
    }

    @Override
    public final Object invoke() {
        // Values are read at invoke time from the fields fixed at construction.
        AuthUI.INSTANCE.loginCallback(this.result, this.accessToken);
        return Unit.INSTANCE;
    }
}
