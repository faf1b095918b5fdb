/*
 * Zero-argument function that captures a Result and an optional string when built and passes both
 * to CaptchaUI's callbackListener when invoked; AuthUICaptchaResultHandler builds it for the
 * activity to run.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.ui.captcha.CaptchaUI;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CaptchaCallbackInvoker extends Lambda implements Function0
{
    public final Result result;
    public final String data;

    public CaptchaCallbackInvoker(final Result result, final String data)
    {
        super(0);
        this.result = result;
        this.data = data;
    }

    @Override
    public final Object invoke()
    {
        CaptchaUI.INSTANCE.callbackListener(result, data);
        return Unit.INSTANCE;
    }
}
