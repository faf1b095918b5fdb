/*
 * Captures a result and a terms list so that a two-argument callback can run later as a
 * no-argument task. TermsRegisterCallback posts this task to the UI thread after logging.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class InvokeTermsCallbackAction extends Lambda implements Function0 {
    public final Result result;
    public final Function2 callback;
    public final List terms;

    public InvokeTermsCallbackAction(Function2 callback, Result result, List terms) {
        super(0);
        this.result = result;
        this.callback = callback;
        this.terms = terms;
    }

    @Override
    public final Object invoke() {
        // The result goes first, then the list.
        this.callback.invoke(this.result, this.terms);
        return Unit.INSTANCE;
    }
}
