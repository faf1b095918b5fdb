package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * Carries a result and a terms list into a task that is posted to the UI thread, so the stored
 * callback runs there with both.
 */
public final class InvokeTermsCallbackAction extends d6.l_2 implements c6.a_2 {
    public final Result result;
    public final c6.c_2 callback;
    public final List terms;

    public InvokeTermsCallbackAction(c6.c_2 callback, Result result, List terms) {
        super(0);
        this.result = result;
        this.callback = callback;
        this.terms = terms;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.terms);
        return P5.p_2.a;
    }
}
