/*
 * Deferred invocation of a two-argument callback with a stored Result and String. Nothing is
 * validated here: invoke simply replays the values captured in the constructor.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StringResultInvoker extends Lambda implements Function0 {

    public final Function2 callback;

    public final String message;

    public final Result result;

    public StringResultInvoker(Function2 function2, Result result, String message) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.message);
        return Unit.INSTANCE;
    }
}
