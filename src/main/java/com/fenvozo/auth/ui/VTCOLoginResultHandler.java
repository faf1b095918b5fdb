/*
 * Handles a login Result for a VTCOLoginFragment with three outcomes. Success reports the shared
 * success result to the callback. Error 406710 goes to OperationUI.handleResult with a
 * VTCOCancelWithdrawHandler as follow-up. Any other failure logs out and reports EmailUI's
 * close-all result instead of the original error.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.Auth;
import com.fenvozo.auth.ui.email.EmailUI;
import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class VTCOLoginResultHandler extends Lambda implements Function1 {
    public final Function1 $callback;
    public final VTCOLoginFragment $this_runCatching;

    public VTCOLoginResultHandler(VTCOLoginFragment vTCOLoginFragment, Function1 function1) {
        super(1);
        this.$this_runCatching = vTCOLoginFragment;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object object) {
        Result result = (Result) object;
        Intrinsics.checkNotNullParameter(result, "result");
        // The progress indicator is hidden (8 matches View.GONE) for every outcome, before
        // branching.
        this.$this_runCatching.setProgressVisibility(8);
        if (result.isSuccessful()) {
            this.$callback.invoke(Result.Companion.getSuccessResult());
        } else if (result.getErrorCode() == 406710) {
            // The game account is pending withdrawal; offer to cancel it
            VTCOCancelWithdrawHandler vTCOCancelWithdrawHandler = new VTCOCancelWithdrawHandler(this.$this_runCatching, this.$callback);
            // The cancel handler gets this handler's fragment and callback, so its outcome reaches
            // the same caller.
            OperationUI.handleResult(this.$this_runCatching, result, vTCOCancelWithdrawHandler);
        } else {
            Context context = this.$this_runCatching.attachedContext;
            if (context != null) {
                Auth.logout(context);
                // The original failure is replaced by the close-all result, so the caller does not
                // see its error code.
                this.$callback.invoke(EmailUI.INSTANCE.getCloseAllResult());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
