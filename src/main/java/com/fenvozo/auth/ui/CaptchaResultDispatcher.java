package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

/**
 * Deferred call that replays a captcha result and value to the listener. The listener must be
 * non-null.
 */
public final class CaptchaResultDispatcher extends d6.l_2 implements c6.a_2 {

    public final c6.c_2 listener;
    public final Result result;
    public final String value;

    public CaptchaResultDispatcher(c6.c_2 function2, Result result2, String str) {
        super(0);
        this.listener = function2;
        this.result = result2;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        this.listener.invoke(this.result, this.value);
        return P5.p_2.a;
    }

}
