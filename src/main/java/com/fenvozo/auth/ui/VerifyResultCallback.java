/*
 * Handles the result of verifying an email for a VerifyFragment. A success or the close-all result
 * pops the fragment and passes the same result and user info map to the listener. A canceled
 * result logs the verify email view event, and any other failure does nothing.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.email.VerifyFragment;
import com.fenvozo.base.result.Result;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VerifyResultCallback extends Lambda<Unit> implements Function2<Result, Map<String, ? extends String>, Unit> {
    public final VerifyFragment $this_verify;

    public VerifyResultCallback(VerifyFragment verifyFragment) {
        super(2);
        this.$this_verify = verifyFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, Map<String, ? extends String> map) {
        handle(result, (Map<String, String>) map);
        return Unit.INSTANCE;
    }

    public final void handle(Result result, Map<String, String> userInfo) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        // Unlike VerifyCanceledCallback, the listener here receives the incoming userInfo map
        // rather than an empty one. The canceled check below also uses the incoming result.
        if (result.equals(EmailUI.INSTANCE.getCloseAllResult()) || result.isSuccessful()) {
            this.$this_verify.popBackStack();
            Function2 listener = this.$this_verify.getListener();
            if (listener != null) {
                listener.invoke(result, userInfo);
                return;
            }
            return;
        }
        if (result.isCanceled()) {
            this.$this_verify.logEvent("view.request.verify.email");
        }
    }
}
