package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * Deferred call that replays a stored result and list to the listener. The listener must be
 * non-null.
 */
public final class TermsListDispatcher extends d6.l_2 implements c6.a_2 {

    public final c6.c_2 listener;
    public final Result result;
    public final List list;

    public TermsListDispatcher(c6.c_2 function2, Result result2, List list) {
        super(0);
        this.listener = function2;
        this.result = result2;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result, this.list);
        return P5.p_2.a;
    }

}
