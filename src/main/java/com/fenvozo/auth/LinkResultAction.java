/*
 * Deferred delivery of a link Result to a one-argument callback. TermsLinkCallback posts it
 * through ThreadHelper.runOnUiThread, so the caller's callback runs where that helper schedules
 * it.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LinkResultAction extends Lambda implements Function0 {
    public final Function1 $callback;
    public final Result $result;

    public LinkResultAction(Function1 callback, Result result) {
        super(0);
        this.$callback = callback;
        this.$result = result;
    }

    @Override
    public final Object invoke() {
        this.$callback.invoke(this.$result);
        return Unit.INSTANCE;
    }
}
