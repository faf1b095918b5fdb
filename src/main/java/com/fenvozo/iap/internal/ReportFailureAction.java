/*
 * UI-thread task that PurchaseListCallback posts when the product request fails. It calls the
 * four-argument callback with the failed result, an empty product list, and the same empty map for
 * both the in-app and subscription slots.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ReportFailureAction extends Lambda implements Function0 {
    public final Function4 callback;
    public final Result result;

    public ReportFailureAction(Function4 fourArgCallback, Result result) {
        super(0);
        this.callback = fourArgCallback;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        List emptyResult = CollectionsKt.emptyList();
        Map defaultValues = MapsKt.emptyMap();
        // Callers therefore get non-null collections even on failure and can iterate them without
        // null checks.
        this.callback.invoke(this.result, emptyResult, defaultValues, defaultValues);
    }
}
