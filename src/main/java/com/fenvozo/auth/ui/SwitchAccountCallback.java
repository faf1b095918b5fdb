/*
 * No-argument task that captures a Result. When run, it passes only result.isSuccessful() to
 * AuthUI.switchAccountCallback. AuthResultCallback builds it for the activity.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SwitchAccountCallback extends Lambda implements Function0 {
    public final Result result;

    public SwitchAccountCallback(Result result) {
        super(0);
        this.result = result;
    }

    @Override
    public final Object invoke() {
        AuthUI authUI = AuthUI.INSTANCE;
        authUI.switchAccountCallback(result.isSuccessful());
        return Unit.INSTANCE;
    }
}
