/*
 * Handles the result of an account activation request. A successful result goes straight to the
 * held forwarder. A failed one is shown as an error through the operation UI, which later passes
 * its outcome to the same forwarder wrapped in a ResultForwarder.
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

public final class ActivateAccountCallback extends Lambda implements Function1 {
    /**
     * Receives the final result on both paths, directly on success and through the error dialog's
     * forwarder on failure.
     */
    public final SuccessResultForwarder3 $callback;
    public final Context $context;
    public final FragmentManager $fragmentManager;

    public ActivateAccountCallback(SuccessResultForwarder3 successResultForwarder3, Context context, FragmentManager fragmentManager) {
        super(1);
        this.$callback = successResultForwarder3;
        this.$context = context;
        this.$fragmentManager = fragmentManager;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        // A null activation result throws here, before either branch runs.
        Intrinsics.checkNotNullParameter(result, "activeAccountResult");
        if (result.isSuccessful()) {
            this.$callback.invoke(result);
        } else {
            OperationUI.INSTANCE.showError(this.$context, this.$fragmentManager, result, new ResultForwarder(this.$callback));
        }
        return Unit.INSTANCE;
    }
}
