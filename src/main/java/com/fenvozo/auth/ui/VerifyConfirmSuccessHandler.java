/*
 * Whatever non-null result it receives, it closes the verify-confirm screen and then reports the
 * shared success result with an empty map to the screen's listener, if one is set. The incoming
 * result's status is never checked, so a failure reaching this handler still leads to a success
 * report.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VerifyConfirmSuccessHandler extends Lambda implements Function1 {
    public final VerifyConfirmFragment this$0;

    public VerifyConfirmSuccessHandler(VerifyConfirmFragment verifyConfirmFragment) {
        super(1);
        this.this$0 = verifyConfirmFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        this.this$0.popBackStack();
        Function2 listener = this.this$0.getListener();
        if (listener != null) {
            listener.invoke(Result.Companion.getSuccessResult(), MapsKt.emptyMap());
        }
        return Unit.INSTANCE;
    }
}
