/*
 * Two-argument callback that takes a captcha Result and an optional string, then has the activity
 * finish with a deferred call that forwards both values to CaptchaUI's listener.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUICaptchaResultHandler extends Lambda<Unit> implements Function2<Object, Object, Unit>
{
    public final AuthUIActivity activity;

    public AuthUICaptchaResultHandler(final AuthUIActivity activity)
    {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(final Object p1, final Object p2)
    {
        Result result = (Result) p1;
        String str = (String) p2;
        Intrinsics.checkNotNullParameter(result, "result");
        // The listener call is wrapped in a Function0, so it runs only when the activity invokes
        // it, and the string may be null.
        activity.setCallbackAndFinish(new CaptchaCallbackInvoker(result,
                str
            )
        );
        return Unit.INSTANCE;
    }
}
