/*
 * Holds a two-argument listener, a result and a captcha value so that the listener call can be
 * deferred and run later as a no-argument function, as CaptchaFragmentHandler does when posting to
 * the UI thread.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CaptchaResultDispatcher extends Lambda implements Function0 {

    public final Function2 listener;
    public final Result result;
    public final String value;

    public CaptchaResultDispatcher(Function2 function2, Result result2, String str) {
        super(0);
        this.listener = function2;
        this.result = result2;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // Passes the stored values unchanged, including a null value.
        this.listener.invoke(this.result, this.value);
        return Unit.INSTANCE;
    }

}
