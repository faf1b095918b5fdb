package com.fenvozo.iap.internal;

import P5.p_2;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import c6.c_2;

import d6.k_2;
import d6.l_2;

import org.json.JSONArray;

/**
 * Receives the Gateway.voided reply and reposts it through ThreadHelper.runOnUiThread rather than
 * calling the caller's callback directly.
 */
public final class VoidedPurchasesCallback extends l_2 implements c_2 {
    public final c_2 $callback;

    public VoidedPurchasesCallback(c_2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (JSONArray) obj2);
        return p_2.a;
    }

    public final void invoke(Result result, JSONArray jSONArray) {
        k_2.f(result, "result");
        k_2.f(jSONArray, "voidedPurchases");
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeVoidedPurchasesAction(this.$callback, result, jSONArray));
    }
}
