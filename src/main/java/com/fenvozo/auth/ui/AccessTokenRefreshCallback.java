/*
 * Receives the result of an access-token refresh and decides where login goes next. On success it
 * finishes login, either directly or after email verification. On a server error, guest users get
 * the failure back, while other users are sent back to the login screen. Any other failure is
 * reported to the callback. The activity, callback and token are fixed at construction and reused
 * in every branch.
 */
package com.fenvozo.auth.ui;

import android.app.Activity;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccessTokenRefreshCallback extends Lambda implements Function1 {
    public final Activity activity;
    public final LoginResultCallback callback;
    public final AccessToken token;

    public AccessTokenRefreshCallback(Activity activity, LoginResultCallback callback, AccessToken token) {
        super(1);
        this.activity = activity;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public Object invoke(Object p1) {
        Result result = (Result)p1;

        Intrinsics.checkNotNullParameter(result, "it");
        if (result.isSuccessful()) {
            // If email is already verified, post-login handling runs at once. Otherwise
            // verification runs first, and PostVerifyCallback resumes the same flow with the same
            // activity and callback.
            if (AuthUI.INSTANCE.verifiedEmail()) {
                AuthUI.INSTANCE.handlePostLogin(this.activity, this.callback);
            } else {
                EmailUI.verify(this.activity, (Function2)(new PostVerifyCallback(this.activity, this.callback)));
            }
        } else if (result.isServerError()) {
            if (this.token.getUser().isGuest()) {
                // Guest users get the failure with a null map instead of being sent to the login
                // screen.
                this.callback.invoke(result, (Map)null);
            } else {
                // For these three error codes, the stored login histories for this token are
                // deleted before the login screen opens. Other server errors keep them.
                if (result.getErrorCode() == 44010 || result.getErrorCode() == 44001 || result.getErrorCode() == 44002) {
                    AuthUI local = AuthUI.INSTANCE;
                    AuthUI.INSTANCE.deleteLoginHistories(this.activity, this.token);
                }

                AuthUI.INSTANCE.startLoginActivity(this.activity, this.callback, result);
            }
        } else {
            this.callback.invoke(result, (Map)null);
        }

        return Unit.INSTANCE;
    }
}
