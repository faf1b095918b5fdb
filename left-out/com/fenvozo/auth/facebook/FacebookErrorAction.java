package com.fenvozo.auth.facebook;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.facebook.FacebookException;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object representing the action to be performed upon the Facebook login process encountering an error.
 * Reports a Facebook server error result with an empty map to the Facebook provider.
 */
public final class FacebookErrorAction extends Lambda implements Function0 {
    /**
     * Kept until invoke runs; only its message is read.
     */
    public final FacebookException error;

    /**
     * Initializes a `FacebookErrorAction` with the specified error.
     *
     * @param error The error encountered during the Facebook authentication process.
     */
    public FacebookErrorAction(FacebookException error) {
        super(0);
        this.error = error;
    }

    /**
     * Invokes the action for handling the Facebook login process encountering an error.
     * Creates a server error result from the error message (empty if there is none) and
     * reports it to the Facebook provider.
     */
    @Override
    public Object invoke() {
        FacebookProvider.Companion companion = FacebookProvider.Companion;

        // The error may have no message; an empty string is used instead, so the server error
        // result always gets a non-null message.
        String message = error.getMessage();
        if (message == null) {
            message = "";
        }

        Result result = companion.getFacebookServerError$auth_facebook_release(message);

        // Errors always report an empty map; only the result carries the failure.
        companion.loginResult$auth_facebook_release(result, MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
