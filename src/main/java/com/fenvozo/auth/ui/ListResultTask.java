package com.fenvozo.auth.ui;

/**
 * Holds a result and a list so the callback can be invoked later. TermsOfServiceAgreeHandler posts
 * it to the UI thread.
 */
public final class ListResultTask extends d6.l_2 implements c6.a_2 {
    public final c6.c_2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.List items;

    public ListResultTask(c6.c_2 function2, com.fenvozo.base.result.Result result, java.util.List list) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.items);
        return P5.p_2.a;
    }
}
