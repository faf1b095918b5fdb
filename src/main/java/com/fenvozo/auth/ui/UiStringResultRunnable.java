/*
 * Deferred call that hands a stored Result and message to a CaptchaFragmentHandler.
 * UiStringResultDispatcher creates it and queues it on the UI thread, and neither value is checked
 * here.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UiStringResultRunnable extends Lambda implements Function0 {

    public final String $message;
    public final CaptchaFragmentHandler callback;
    public final Result result;

    public UiStringResultRunnable(CaptchaFragmentHandler function2, Result result, String str) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.$message = str;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.result, this.$message);
        return Unit.INSTANCE;
    }
}
