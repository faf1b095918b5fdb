/*
 * Handles the outcome of an email verification step for a VerifyFragment. A success or the
 * close-all result pops the fragment and passes that result to its listener with an empty map.
 * Otherwise, if the result given at construction was canceled, it logs the verify email view
 * event.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyCanceledCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Result $result;
    public final VerifyFragment $this_onViewCreated;

    public VerifyCanceledCallback(VerifyFragment verifyFragment, Result result) {
        super(2);
        this.$this_onViewCreated = verifyFragment;
        this.$result = result;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Object result, Object map) {
        // Both arguments arrive as Object and are cast, so a value of the wrong type throws
        // ClassCastException.
        handle((Result) result, (Map<String, String>) map);
        return Unit.INSTANCE;
    }

    public final void handle(Result verifiedResult, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(verifiedResult, "verifiedResult");
        Intrinsics.checkNotNullParameter(map, "<anonymous parameter 1>");
        if (verifiedResult.equals(EmailUI.INSTANCE.getCloseAllResult()) || verifiedResult.isSuccessful()) {
            this.$this_onViewCreated.popBackStack();
            Function2 listener = this.$this_onViewCreated.getListener();
            if (listener != null) {
                listener.invoke(verifiedResult, MapsKt.emptyMap());
                return;
            }
            return;
        }
        // This tests the stored $result from construction, not the incoming verifiedResult.
        if (this.$result.isCanceled()) {
            this.$this_onViewCreated.logEvent("view.request.verify.email");
        }
    }
}
