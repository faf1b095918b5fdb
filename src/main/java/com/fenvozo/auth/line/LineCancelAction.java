package com.fenvozo.auth.line;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A callable object representing the action to be performed upon cancellation of the Line login process.
 * Reports the canceled result with an empty map to the Line provider.
 */
public final class LineCancelAction extends Lambda implements Function0 {
    /**
     * Stateless, so one shared instance serves all cancellations.
     */
    public static final LineCancelAction INSTANCE = new LineCancelAction();

    public LineCancelAction() {
        super(0);
    }

    /**
     * Reports the canceled result to the Line provider's login result.
     */
    @Override
    public Object invoke() {
        // A cancellation reports the canceled result with an empty map, never any login data.
        LineProvider.Companion.loginResult(Result.Companion.getCanceledResult(), MapsKt.emptyMap());
        return Unit.INSTANCE;
    }
}
