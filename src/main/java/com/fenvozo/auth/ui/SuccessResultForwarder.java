package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

public final class SuccessResultForwarder extends d6.l_2 implements c6.b_2 {

    public final d6.l_2 listener;

    /**
     * The listener must also be a d6.l_2, or this cast throws.
     */
    public SuccessResultForwarder(c6.b_2 function1) {
        super(1);
        this.listener = (d6.l_2) function1;
    }

    /**
     * The int is ignored; success is always forwarded.
     */
    @Override
    public final Object invoke(Object i) {
        ((Number) i).intValue();
        ((c6.b_2) this.listener).invoke(Result.Companion.getSuccessResult());
        return P5.p_2.a;
    }

}
