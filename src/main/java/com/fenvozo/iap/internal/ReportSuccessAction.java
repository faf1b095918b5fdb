/*
 * UI-thread task that PurchaseListCallback posts after a successful product request. It hands the
 * four-argument callback the shared success result, one combined product list and the two raw
 * maps.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Map;

public final class ReportSuccessAction extends Lambda implements Function0 {
    public final Function4 callback;
    public final ArrayList productsList;
    public final ArrayList subscriptionsList;
    public final Map inAppMap;
    public final Map subscriptionMap;

    public ReportSuccessAction(Function4 fourArgCallback, ArrayList arrayList, ArrayList arrayList2, Map inAppMap, Map subscriptionMap) {
        super(0);
        this.callback = fourArgCallback;
        this.productsList = arrayList;
        this.subscriptionsList = arrayList2;
        this.inAppMap = inAppMap;
        this.subscriptionMap = subscriptionMap;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // CollectionsKt.plus builds a new list with in-app products first and subscriptions after.
        // For example, 2 in-app products and 1 subscription give three elements ordered in-app,
        // in-app, subscription. The shared success result is sent rather than the one Gateway
        // returned.
        this.callback.invoke(Result.Companion.getSuccessResult(), CollectionsKt.plus(this.productsList, this.subscriptionsList), this.inAppMap, this.subscriptionMap);
    }
}
