package com.fenvozo.auth.line;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object representing the action to be performed upon cancellation of the LINE login process.
 * Reports the canceled result with an empty map to the LINE provider.
 */
public final class LineCancelHandler extends Lambda implements Function0 {
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final LineCancelHandler INSTANCE = new LineCancelHandler();

    public LineCancelHandler() {
        super(0);
    }

    /**
     * Invokes the action for handling the LINE login process cancellation.
     */
    @Override
    public Object invoke() {
        // Reports the same thing LineCancelAction does: the canceled result with an empty map.
        LineProvider.Companion.loginResult(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
