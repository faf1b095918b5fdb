package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import c6.a_2;
import c6.b_2;
import d6.l_2;
import P5.p_2;

/**
 * Deferred call that hands the captured result, unchanged, to the callback;
 * ManageAccountResultHandler4 posts it to the UI thread.
 */
public final class NoOpResultListener extends l_2 implements a_2 {
    public final b_2 $callback;
    public final Result $result;

    public NoOpResultListener(b_2 function1, Result result) {
        super(0);
        this.$callback = function1;
        this.$result = result;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result);
        return p_2.a;
    }
}
