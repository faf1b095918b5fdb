/*
 * Two-argument callback that receives a terms-of-service Result and list, wraps them in a
 * TermsCallbackInvoker and hands that to the activity's setCallbackAndFinish.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthUIActivityTermsCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final AuthUIActivity activity;

    public AuthUIActivityTermsCallback(AuthUIActivity authUIActivity) {
        super(2);
        this.activity = authUIActivity;
    }

    public final Unit invoke(Object obj, Object obj2) {
        Result result = (Result) obj;
        // This is a raw List cast, so the element type is not checked here, and a non-List
        // argument fails with ClassCastException.
        List list = (List) obj2;
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(list, "termsOfServiceList");
        this.activity.setCallbackAndFinish(new TermsCallbackInvoker(result, list));
        return Unit.INSTANCE;
    }
}
