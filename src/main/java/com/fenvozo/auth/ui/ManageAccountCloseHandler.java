/*
 * Handles a result from the manage-account flow. A success or the email close-all result pops the
 * fragment and forwards the result to its listener, while a cancel only logs the settings view
 * event. Other failures do nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountCloseHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ManageAccountFragment fragment;

    public ManageAccountCloseHandler(ManageAccountFragment manageAccountFragment) {
        super(1);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Unit invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful() || result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            // The pop is requested before the listener is told, so the listener runs after the
            // fragment's removal has been asked for.
            this.fragment.popBackStack();
            Function1 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result);
            }
        } else if (result.isCanceled()) {
            this.fragment.addLogEvent("view.settings");
        }
        return Unit.INSTANCE;
    }
}
