package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Finishes the AuthUI activity and routes the result to the OperationUI callback as part of
 * finishing.
 */
public final class AuthUIActivityCallback extends d6.l_2 implements c6.b_2 {
    public final AuthUIActivity activity;

    public AuthUIActivityCallback(AuthUIActivity authUIActivity) {
        super(1);
        this.activity = authUIActivity;
    }

    @Override
    public final Object invoke(Object resultArg) {
        d6.k_2.f((Result) resultArg, "it");
        AuthUIActivity.setCallbackAndFinish(this.activity, new OperationCallbackInvoker((Result) resultArg));
        return P5.p_2.a;
    }
}
