/*
 * Holds a result and a reason. When invoked, it reports to AuthUI.verifyIdentificationCallback
 * only whether the result succeeded, together with the reason; the rest of the result is not
 * passed on.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VerificationCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final Result $result;
    public final String $reason;

    public VerificationCallbackAction(Result result, String str) {
        super(0);
        this.$result = result;
        this.$reason = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        handle();
        return Unit.INSTANCE;
    }

    public final void handle() {
        AuthUI.INSTANCE.verifyIdentificationCallback(this.$result.isSuccessful(), this.$reason);
    }
}
