/*
 * Moves a result-and-message callback onto the UI thread. After null-checking the result, it
 * queues a UiStringResultRunnable that later calls the CaptchaFragmentHandler with the same result
 * and message. The message may be null and is passed through unchanged.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UiStringResultDispatcher extends Lambda<Unit> implements Function2<Object, Object, Unit> {

    public final CaptchaFragmentHandler callback;

    public UiStringResultDispatcher(CaptchaFragmentHandler function2) {
        super(2);
        this.callback = function2;
    }

    @Override
    public final Unit invoke(Object o, Object o1) {
        Result result = (Result) o;
        String str = (String) o1;
        Intrinsics.checkNotNullParameter(result, "result");

        ThreadHelper.INSTANCE.runOnUiThread(new UiStringResultRunnable(this.callback, result, str));
        return Unit.INSTANCE;
    }
}
