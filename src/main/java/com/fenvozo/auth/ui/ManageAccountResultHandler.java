/*
 * Handles a single result for the account management screen, with the same three outcomes as the
 * two-argument handler. Success logs view.settings and redraws the screen. The close-all result
 * closes the screen and forwards the result to the listener, and cancel only logs. Any other
 * failure is ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountResultHandler extends Lambda<Unit> implements Function1<Object, Unit> {

    public final ManageAccountFragment fragment;

    public ManageAccountResultHandler(ManageAccountFragment manageAccountFragment) {
        super(1);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Unit invoke(Object result) {
        Result result2 = (Result) result;
        Intrinsics.checkNotNullParameter(result2, "result");
        // Success is tested before the close-all comparison, so a close-all result that also
        // reported success would redraw the screen instead of closing it.
        if (result2.isSuccessful()) {
            this.fragment.addLogEvent("view.settings");
            this.fragment.updateForConfiguration(null);
        } else if (result2.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function1 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result2);
            }
        } else if (result2.isCanceled()) {
            this.fragment.addLogEvent("view.settings");
        }
        return Unit.INSTANCE;
    }

}
