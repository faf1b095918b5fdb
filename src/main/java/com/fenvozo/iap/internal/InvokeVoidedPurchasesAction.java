/*
 * Zero-argument task that replays a voided-purchases result into a two-argument callback.
 * VoidedPurchasesCallback builds it so that the callback can be posted to the UI thread through
 * ThreadHelper.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

public final class InvokeVoidedPurchasesAction extends Lambda implements Function0 {
    public final Function2 callback;
    public final Result result;
    public final JSONArray voidedPurchases;

    public InvokeVoidedPurchasesAction(Function2 function2, Result result, JSONArray jSONArray) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.voidedPurchases = jSONArray;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        // The result and array reach the callback exactly as VoidedPurchasesCallback received
        // them.
        this.callback.invoke(this.result, this.voidedPurchases);
    }
}
