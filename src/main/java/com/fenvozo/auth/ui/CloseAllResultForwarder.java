/*
 * Adapter that ignores the result it receives and always hands the wrapped callback EmailUI's
 * close-all result, so any upstream outcome reaches the callback as a close-all.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseAllResultForwarder extends Lambda<Unit> implements Function1<Result, Unit> {
    public final Function1<Result, Unit> callback;

    public CloseAllResultForwarder(Function1<Result, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override public Unit invoke(Result it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The incoming result is null-checked but otherwise dropped.
        callback.invoke(EmailUI.INSTANCE.getCloseAllResult());
        return Unit.INSTANCE;
    }
}
