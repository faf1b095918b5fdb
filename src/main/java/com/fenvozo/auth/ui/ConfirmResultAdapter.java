package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

public final class ConfirmResultAdapter extends d6.l_2 implements c6.b_2 {

    public final ForwardResultCallback callback;

    public ConfirmResultAdapter(ForwardResultCallback forwardResultCallback) {
        super(1);
        this.callback = forwardResultCallback;
    }

    @Override
    public final Object invoke(Object i) {
        // Only 1 means confirmed. Any other number, including 0 or negatives, reports
        // cancellation.
        if (((Number) i).intValue() == 1) {
            this.callback.invoke(Result.Companion.getSuccessResult());
        } else {
            this.callback.invoke(Result.Companion.getCanceledResult());
        }
        return P5.p_2.a;
    }

}
