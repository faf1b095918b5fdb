/*
 * Defers a call: it stores a result and a list at construction and, when run, passes both
 * unchanged to the two-argument callback, as AgreeTermsAction does when posting to the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ResultListCallback extends Lambda implements Function0 {
    public final Function2 $callback;
    public final List $list;
    public final Result $result;

    public ResultListCallback(Function2 function2, Result result, List list) {
        super(0);
        this.$callback = function2;
        this.$result = result;
        this.$list = list;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result, this.$list);
        return Unit.INSTANCE;
    }
}
