/*
 * Handles the outcome of verifying another email. A success or the close-all result pops the
 * verify fragment and forwards that result to its listener with an empty map. A canceled result
 * only logs a view event, and any other failure does nothing here. The map argument is
 * null-checked but otherwise ignored.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyAnotherFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyAnotherResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final VerifyAnotherFragment fragment;
    public final Result result;

    public VerifyAnotherResultHandler(VerifyAnotherFragment verifyAnotherFragment, Result result2) {
        super(2);
        this.fragment = verifyAnotherFragment;
        this.result = result2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result verifiedResult = (Result) obj;
        Map unused_var = (Map) obj2;
        Intrinsics.checkNotNullParameter(verifiedResult, "verifiedResult");
        Intrinsics.checkNotNullParameter(unused_var, "<anonymous parameter 1>");
        // Either condition finishes the screen; a close-all result that also reports canceled
        // still takes this branch because it is tested first.
        if (verifiedResult.equals(EmailUI.INSTANCE.getCloseAllResult()) || verifiedResult.isSuccessful()) {
            this.fragment.popBackStack();
            Function2 listener = this.fragment.getListener();
            if (listener != null) {
                listener.invoke(verifiedResult, MapsKt.emptyMap());
            }
        } else if (verifiedResult.isCanceled()) {
            // Cancel leaves the fragment on the back stack and does not call the listener.
            this.fragment.logEvent("view.request.verify.email.change");
        }
        return Unit.INSTANCE;
    }
}
