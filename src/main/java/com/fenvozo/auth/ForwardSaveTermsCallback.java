/*
 * Relays a Result to a SaveTermsCallback, which then traces and logs it and posts the final
 * callback to the UI thread. This class adds only the null check on the result.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForwardSaveTermsCallback extends Lambda implements Function1 {
    public final SaveTermsCallback saveTermsAction;

    public ForwardSaveTermsCallback(SaveTermsCallback saveTermsAction) {
        super(1);
        this.saveTermsAction = saveTermsAction;
    }

    @Override
    public final Object invoke(Object resultArg) {
        Result result = (Result) resultArg;
        Intrinsics.checkNotNullParameter(result, "result");
        this.saveTermsAction.invoke(result);
        return Unit.INSTANCE;
    }
}
