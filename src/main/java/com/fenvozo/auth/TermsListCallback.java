package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import java.util.List;

/**
 * Passes the fetched terms straight to the callback on the same thread, with no logging and no
 * switch to the UI thread.
 */
public final class TermsListCallback extends d6.l_2 implements c6.c_2 {
    public final c6.c_2 callback;

    public TermsListCallback(c6.c_2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        d6.k_2.f(result, "result");
        d6.k_2.f(list, "list");
        this.callback.invoke(result, list);
        return P5.p_2.a;
    }
}
