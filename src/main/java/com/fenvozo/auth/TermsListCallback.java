/*
 * Passes a terms result and list to a wrapped callback on the same thread, after requiring both to
 * be non-null. FetchTermsForRegisterAction uses it for the registration terms reply.
 */
package com.fenvozo.auth;

import com.fenvozo.base.result.Result;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsListCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final Function2 callback;

    public TermsListCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(Object resultArg, Object listArg) {
        Result result = (Result) resultArg;
        List list = (List) listArg;
        Intrinsics.checkNotNullParameter(result, "result");
        // A null list throws here, so the wrapped callback never receives a null list from this
        // class.
        Intrinsics.checkNotNullParameter(list, "list");
        this.callback.invoke(result, list);
        return Unit.INSTANCE;
    }
}
