/*
 * Handles the outcome of a step started from the manage-account screen. Success or the email
 * close-all result closes the screen and forwards that same result to its listener. A canceled
 * result only logs a settings view event, and any other failure is ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountResultHandler3 extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ManageAccountFragment this$0;

    public ManageAccountResultHandler3(ManageAccountFragment manageAccountFragment) {
        super(1);
        this.this$0 = manageAccountFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // The close-all result is treated like success here, so the manage-account screen also
        // unwinds when an email flow asks to close everything.
        if (result.isSuccessful() || result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.this$0.popBackStack();
            Function1 listener = this.this$0.getListener();
            if (listener != null) {
                listener.invoke(result);
            }
        } else if (result.isCanceled()) {
            this.this$0.addLogEvent("view.settings");
        }
        return Unit.INSTANCE;
    }
}
