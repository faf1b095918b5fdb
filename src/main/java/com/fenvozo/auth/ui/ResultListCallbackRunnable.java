/*
 * Holds a Result, a List and a two-argument callback so they can be replayed later.
 * TermsOfServiceAgreeHandler2 posts it to the UI thread, where invoke hands the stored result and
 * list to the callback.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultListCallbackRunnable extends Lambda implements Function0 {

    public final Function2 callback;
    public final List list;
    public final Result result;

    public ResultListCallbackRunnable(Function2 function2, Result result, List list) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.list);
        return Unit.INSTANCE;
    }
}
