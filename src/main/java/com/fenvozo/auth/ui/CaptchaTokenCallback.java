/*
 * Wraps a (Result, String) listener and forwards each result to it. The token string is passed
 * through only when the result is successful, and null is passed otherwise.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CaptchaTokenCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2<? super Result, ? super String, Unit> listener;

    public CaptchaTokenCallback(Function2<? super Result, ? super String, Unit> listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        // A failed result never carries a token to the listener: a failure with "x" calls
        // listener(result, null).
        if (result.isSuccessful()) {
            this.listener.invoke(result, str);
        } else {
            this.listener.invoke(result, null);
        }
        return Unit.INSTANCE;
    }
}
