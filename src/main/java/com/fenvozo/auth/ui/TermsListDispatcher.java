/*
 * Holds a two-argument listener with a result and a list, so that the listener call can be
 * deferred and run later as a no-argument function.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TermsListDispatcher extends Lambda implements Function0 {

    public final Function2 listener;
    public final Result result;
    public final List list;

    public TermsListDispatcher(Function2 function2, Result result2, List list) {
        super(0);
        this.listener = function2;
        this.result = result2;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        // Passes the stored result and list unchanged; the listener must be non-null.
        this.listener.invoke(this.result, this.list);
        return Unit.INSTANCE;
    }

}
