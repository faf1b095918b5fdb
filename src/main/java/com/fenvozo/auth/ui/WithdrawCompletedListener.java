package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Closes the withdraw flow and passes the completion result back to the withdraw fragment's
 * listener.
 */
public final class WithdrawCompletedListener extends d6.l_2 implements c6.b_2 {
    public final WithdrawFragment fragment;

    public WithdrawCompletedListener(WithdrawFragment withdrawFragment) {
        super(1);
        this.fragment = withdrawFragment;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        d6.k_2.f(result, "it");
        // The pop happens before notifying, so the listener runs with this screen already removed.
        // With no listener, only the pop occurs.
        WithdrawFragment.popBackStack(this.fragment);
        c6.b_2 callback = this.fragment.getListener();
        if (callback != null) {
            callback.invoke(result);
        }
        return P5.p_2.a;
    }
}
