/*
 * Handles the result of a cancel-withdrawal request. A successful result goes straight to the
 * relay. A failed result is shown as an error through OperationUI, using the stored context and
 * fragment manager, and a SuccessResultNotifierRelay built around the same relay is given to
 * OperationUI as its follow-up.
 */
package com.fenvozo.auth.ui;

import android.content.Context;

import com.fenvozo.auth.ui.operation.OperationUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.FragmentManager;

public final class CancelWithdrawalHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SuccessResultRelay cancelWithdrawalHandler;
    public final Context context;
    public final FragmentManager fragmentManager;

    public CancelWithdrawalHandler(SuccessResultRelay cancelWithdrawalHandler, Context context, FragmentManager fragmentManager) {
        super(1);
        this.cancelWithdrawalHandler = cancelWithdrawalHandler;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Unit invoke(Object p) {
        Result cancelWithdrawalResult = (Result) p;
        Intrinsics.checkNotNullParameter(cancelWithdrawalResult, "cancelWithdrawalResult");
        // Only a failure goes through OperationUI.showError; a success calls the relay directly,
        // with no UI step in between.
        if (cancelWithdrawalResult.isSuccessful()) {
            cancelWithdrawalHandler.invoke(cancelWithdrawalResult);
        } else {
            OperationUI.INSTANCE.showError(context, fragmentManager, cancelWithdrawalResult, new SuccessResultNotifierRelay(cancelWithdrawalHandler));
        }
        return Unit.INSTANCE;
    }
}
