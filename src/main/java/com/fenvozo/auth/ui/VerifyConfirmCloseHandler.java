/*
 * Closes the verify-confirm screen whatever Result it is given. The Result is only checked for
 * null; then the fragment is popped and its listener is told the email close-all result with an
 * empty map.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyConfirmFragment;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyConfirmCloseHandler extends Lambda implements Function1 {
    public final VerifyConfirmFragment fragment;

    public VerifyConfirmCloseHandler(VerifyConfirmFragment verifyConfirmFragment) {
        super(1);
        this.fragment = verifyConfirmFragment;
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((Result) object, "it");
        this.fragment.popBackStack();
        Function2 listener = this.fragment.getListener();
        if (listener != null) {
            // The incoming Result is discarded, and the listener always receives close-all.
            // ManageAccountCloseHandler and ManageAccountResultHandler2 both treat close-all as a
            // cue to pop their own fragment too.
            listener.invoke(EmailUI.INSTANCE.getCloseAllResult(), MapsKt.emptyMap());
        }
        return Unit.INSTANCE;
    }
}
