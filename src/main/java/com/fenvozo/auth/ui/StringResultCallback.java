/*
 * Filters the string paired with a result. The wrapped callback gets the string only when the
 * result is successful and null otherwise, so on failure any string from the caller is dropped.
 * The result itself is always passed through.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringResultCallback extends Lambda implements Function2 {
    public final Function2 callback;

    public StringResultCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Result result = (Result)p1;
        String string = (String)p2;

        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            this.callback.invoke(result, string);
        } else {
            this.callback.invoke(result, (Object)null);
        }

        return Unit.INSTANCE;
    }
}
