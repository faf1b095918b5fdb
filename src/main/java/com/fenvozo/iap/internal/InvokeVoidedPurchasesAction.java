package com.fenvozo.iap.internal;

import P5.p_2;

import com.fenvozo.base.result.Result;

import c6.a_2;
import c6.c_2;

import d6.l_2;

import org.json.JSONArray;

/**
 * Hands the stored result and voided purchase array to the two-argument callback.
 * VoidedPurchasesCallback queues this step through runOnUiThread.
 */
public final class InvokeVoidedPurchasesAction extends l_2 implements a_2 {
    public final c_2 callback;
    public final Result result;
    public final JSONArray voidedPurchases;

    public InvokeVoidedPurchasesAction(c_2 function2, Result result, JSONArray jSONArray) {
        super(0);
        this.callback = function2;
        this.result = result;
        this.voidedPurchases = jSONArray;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return p_2.a;
    }

    public final void invoke2() {
        this.callback.invoke(this.result, this.voidedPurchases);
    }
}
