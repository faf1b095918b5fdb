/*
 * Handles a result coming back from an email flow opened by the account management screen; the map
 * argument must be non-null but is otherwise ignored. The close-all result closes the screen and
 * forwards that result to the fragment's listener. Success logs view.settings and redraws the
 * screen through updateForConfiguration(null). Cancel only logs view.settings, and any other
 * failure does nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.base.result.Result;

import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageAccountCallback extends Lambda implements Function2 {

    public final ManageAccountFragment fragment;

    public ManageAccountCallback(ManageAccountFragment manageAccountFragment) {
        super(2);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        Map map = (Map) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 1>");
        // This equality check comes before isSuccessful, so a close-all result is never treated as
        // an ordinary success here.
        if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
            this.fragment.popBackStack();
            Function1 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(result);
            }
        } else if (result.isSuccessful()) {
            this.fragment.addLogEvent("view.settings");
            this.fragment.updateForConfiguration(null);
        } else if (result.isCanceled()) {
            this.fragment.addLogEvent("view.settings");
        }
        return Unit.INSTANCE;
    }

}
