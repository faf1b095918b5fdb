package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

public final class SuccessCallbackAdapter extends d6.l_2 implements c6.b_2 {

    public final c6.b_2 listener;

    public SuccessCallbackAdapter(c6.b_2 function1) {
        super(1);
        this.listener = function1;
    }

    /**
     * The int argument is ignored. A null listener makes this a no-op; otherwise the listener gets
     * the shared success result.
     */
    @Override
    public final Object invoke(Object i) {
        ((Number) i).intValue();
        c6.b_2 function1 = this.listener;
        if (function1 != null) {
            function1.invoke(Result.Companion.getSuccessResult());
        }
        return P5.p_2.a;
    }

}
