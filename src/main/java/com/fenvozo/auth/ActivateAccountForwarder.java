/*
 * Adapts an ActivateAccountCallback to a plain Function1 of Result. invoke passes the Result
 * straight through and returns Unit, so the logging and UI-thread dispatch all happen in the
 * wrapped callback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActivateAccountForwarder extends Lambda<Unit> implements Function1<Result, Unit> {
    public final ActivateAccountCallback activateCallback;

    public ActivateAccountForwarder(ActivateAccountCallback activateAccountCallback) {
        super(1);
        this.activateCallback = activateAccountCallback;
    }

    @Override
    public Unit invoke(Result result) {
        this.activateCallback.invoke(result);
        return Unit.INSTANCE;
    }
}
