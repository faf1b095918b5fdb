/*
 * Handles a NewLoginFragment login result with three outcomes. Success forwards the shared success
 * result. Error code 406710 goes through OperationUI.handleResult with a CancelGameWithdrawHandler
 * chained to the same fragment and listener. Any other failure logs the user out and reports
 * EmailUI's close-all result.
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

public final class NewLoginResultHandler2 extends Lambda<Unit> implements Function1<Object, Unit> {

    public final NewLoginFragment fragment;
    public final Function1<? super Result, Unit> listener;

    public NewLoginResultHandler2(NewLoginFragment newLoginFragment, Function1<? super Result, Unit> function1) {
        super(1);
        this.fragment = newLoginFragment;
        this.listener = function1;
    }

    @Override
    public final Unit invoke(Object obj) {
        Result result = (Result) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        // Progress is hidden before branching, so every outcome, including the withdrawal prompt,
        // starts with no spinner.
        this.fragment.setProgressVisibility(8);
        if (result.isSuccessful()) {
            this.listener.invoke(Result.Companion.getSuccessResult());
        } else if (result.getErrorCode() == 406710) {
            // the user may cancel the pending game withdrawal here
            OperationUI.handleResult(this.fragment, result, new CancelGameWithdrawHandler(this.fragment, this.listener));
        } else {
            // Requires attachedContext; if it is null the exception is thrown before logout and
            // before the listener.
            Context context = this.fragment.attachedContext;
            if (context != null) {
                Auth.logout(context);
                // The listener gets the close-all result rather than the original failure, so it
                // cannot read the original error code.
                this.listener.invoke(EmailUI.INSTANCE.getCloseAllResult());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("attachedContext");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
