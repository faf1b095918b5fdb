/*
 * Binds a two-argument callback to a Result and a terms list so the call can be deferred as a
 * Function0. FragmentTermsAgreeHandler posts it to the UI thread, and invoke passes both values
 * through unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TermsCallbackRunnable extends Lambda implements Function0 {
    public final List list;
    public final Function2 callback;
    public final Result result;

    public TermsCallbackRunnable(Function2 function2, Result result, List list) {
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
