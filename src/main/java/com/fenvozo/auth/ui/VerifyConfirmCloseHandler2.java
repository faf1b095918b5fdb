/*
 * Ignores its argument and checks the verify result captured at construction. When that result's
 * error code matches the tested value, it closes the verify-confirm screen and reports the email
 * close-all result with an empty map to the listener. Any other code leaves the screen open and
 * reports nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.MapsKt;

public final class VerifyConfirmCloseHandler2 extends Lambda implements Function1 {
    public final Result $verifyResult;
    public final VerifyConfirmFragment this$0;

    public VerifyConfirmCloseHandler2(Result result, VerifyConfirmFragment verifyConfirmFragment) {
        super(1);
        this.$verifyResult = result;
        this.this$0 = verifyConfirmFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Result) obj, "it");
        // Only this error code of the captured result closes the whole email flow.
        if (this.$verifyResult.getErrorCode() == 46207) {
            // The screen is popped before the listener is told, and a null listener means the
            // screen closes silently.
            this.this$0.popBackStack();
            Function2 listener = this.this$0.getListener();
            if (listener != null) {
                listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), MapsKt.emptyMap());
            }
        }
        return Unit.INSTANCE;
    }
}
