package com.fenvozo.auth.facebook;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object representing the action to be performed upon cancellation of the Facebook login process.
 * Reports the canceled result with an empty map to the Facebook provider.
 */
public final class FacebookCancelAction extends Lambda implements Function0 {
    /**
     * Shared instance: the action holds no state, so one object serves every cancellation.
     */
    public static final FacebookCancelAction INSTANCE = new FacebookCancelAction();

    public FacebookCancelAction() {
        super(0);
    }

    /**
     * Invokes the action for handling the Facebook login process cancellation.
     */
    @Override
    public Object invoke() {
        // A cancellation reports the canceled result with an empty map, never any login data.
        FacebookProvider.Companion.loginResult(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
