/*
 * Callback that only null-checks the Result it receives and then passes EmailUI's close-all
 * result, not the received one, to the wrapped callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class EmailCloseAllForwarder extends Lambda implements Function1 {
    public final Function1 $callback;

    public EmailCloseAllForwarder(Function1 function1) {
        super(1);
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        // The incoming result is dropped, so the caller sees the close-all result whatever the
        // actual outcome was.
        this.$callback.invoke(EmailUI.INSTANCE.getCloseAllResult());
        return Unit.INSTANCE;
    }
}
