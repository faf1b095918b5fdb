/*
 * One-argument callback that takes a non-null Result and asks the activity to finish with a
 * deferred ManageAccountCallbackAction built from it, keeping no state beyond the activity
 * reference.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIResultHandler extends Lambda<Unit> implements Function1<Object, Unit>
{
    public final AuthUIActivity activity;

    public AuthUIResultHandler(final AuthUIActivity activity)
    {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(final Object obj)
    {
        Result result = (Result) obj;
        // A null argument throws here, before the activity is touched.
        Intrinsics.checkNotNullParameter(result, "result");
        activity.setCallbackAndFinish(new ManageAccountCallbackAction(result)
        );
        return Unit.INSTANCE;
    }
}
