/*
 * Passes a terms of service result and its list straight to the stored callback. Along the way it
 * narrows the list's declared type to List<TermsOfServiceData>.
 */
package com.fenvozo.auth.ui;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.base.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TermsOfServiceResultForwarder extends Lambda<Unit> implements Function2<Result, List<? extends TermsOfServiceData>, Unit> {
    public final Function2<? super Result, ? super List<TermsOfServiceData>, Unit> $callback;

    public TermsOfServiceResultForwarder(Function2<? super Result, ? super List<TermsOfServiceData>, Unit> function2) {
        super(2);
        this.$callback = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Result result, List<? extends TermsOfServiceData> list) {
        // The unchecked cast changes only the static type; no element is checked or copied.
        handle(result, (List<TermsOfServiceData>) list);
        return Unit.INSTANCE;
    }

    public final void handle(Result termsOfServiceResult, List<TermsOfServiceData> termsOfServiceList) {
        Intrinsics.checkNotNullParameter(termsOfServiceResult, "termsOfServiceResult");
        // Both arguments must be non-null, so a caller with no terms passes an empty list.
        Intrinsics.checkNotNullParameter(termsOfServiceList, "termsOfServiceList");
        this.$callback.invoke(termsOfServiceResult, termsOfServiceList);
    }
}
