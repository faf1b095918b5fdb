/*
 * One-argument adapter used by LinkResultHandler2. It null-checks the Result, naming it
 * loginResult in the exception message, and passes it to UnlinkResultCallback.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnlinkResultForwarder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final UnlinkResultCallback callback;

    public UnlinkResultForwarder(UnlinkResultCallback unlinkResultCallback) {
        super(1);
        this.callback = unlinkResultCallback;
    }

    @Override
    public final Unit invoke(Object o) {
        Result result = (Result) o;
        Intrinsics.checkNotNullParameter(result, "loginResult");
        this.callback.invoke(result);
        return Unit.INSTANCE;
    }
}
