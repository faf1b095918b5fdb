/*
 * Two-argument response handler for MegaGateway.refreshLogin. It keeps only the Result and
 * forwards it to FetchResultCallback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FetchResultForwarder extends Lambda implements Function2 {
    public final FetchResultCallback callback;

    public FetchResultForwarder(FetchResultCallback fetchResultCallback) {
        super(2);
        this.callback = fetchResultCallback;
    }

    @Override
    public final Object invoke(Object o, Object json) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "result");
        // The second argument is ignored, so any payload next to the Result never reaches the
        // callback.
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
