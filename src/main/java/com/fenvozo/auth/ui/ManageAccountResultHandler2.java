/*
 * Two-argument form of the manage-account result handling that never reads its map argument.
 * Unlike ManageAccountCloseHandler, it does nothing on a plain success: only the email close-all
 * result pops the fragment and reaches the listener.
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

public final class ManageAccountResultHandler2 extends Lambda implements Function2 {
    public final ManageAccountFragment fragment;

    public ManageAccountResultHandler2(ManageAccountFragment manageAccountFragment) {
        super(2);
        this.fragment = manageAccountFragment;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Result result = (Result) object;
        Map map = (Map) object2;
        Intrinsics.checkNotNullParameter(result, "result");
        // The map must still be non-null even though it is never read; a null map throws here.
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 1>");
        if (result.equals(EmailUI.INSTANCE.getCloseAllResult())) {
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
