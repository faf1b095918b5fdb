/*
 * Passes a captcha result on to the held two-argument callback. It keeps the captcha string only
 * when the result is successful and sends null in its place otherwise, so the receiver never gets
 * a key attached to a failure.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CaptchaResultForwarder extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 $callback;

    public CaptchaResultForwarder(Function2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            this.$callback.invoke(result, str);
        } else {
            this.$callback.invoke(result, null);
        }
        return Unit.INSTANCE;
    }
}
