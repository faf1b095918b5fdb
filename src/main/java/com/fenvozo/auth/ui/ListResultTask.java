/*
 * Deferred call that captures a callback, a Result and a list at construction and passes exactly
 * those to the callback when invoked. TermsOfServiceAgreeHandler builds one and hands it to
 * ThreadHelper.runOnUiThread, so the callback runs in that task, not in the handler.
 */
package com.fenvozo.auth.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ListResultTask extends Lambda implements Function0 {
    public final Function2 callback;
    public final com.fenvozo.base.result.Result result;
    public final java.util.List items;

    public ListResultTask(Function2 function2, com.fenvozo.base.result.Result result, java.util.List list) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.items);
        return Unit.INSTANCE;
    }
}
