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
public final class FacebookCancelFallbackAction extends Lambda implements Function0 {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final FacebookCancelFallbackAction INSTANCE = new FacebookCancelFallbackAction();

    public FacebookCancelFallbackAction() {
        super(0);
    }

    /**
     * Invokes the action for handling the Facebook login process cancellation.
     */
    @Override
    public Object invoke() {
        // Reports the same thing FacebookCancelAction does: the canceled result with an empty map.
        FacebookProvider.Companion.loginResult(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
