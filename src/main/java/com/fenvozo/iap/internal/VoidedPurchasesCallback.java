/*
 * Receives the Gateway reply for voided purchases, a result and a JSON array, and passes both
 * unchanged to the wrapped callback on the UI thread through InvokeVoidedPurchasesAction.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;

public final class VoidedPurchasesCallback extends Lambda implements Function2 {
    public final Function2 $callback;

    public VoidedPurchasesCallback(Function2 function2) {
        super(2);
        this.$callback = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Result) obj, (JSONArray) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Result result, JSONArray jSONArray) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Both arguments are checked for null before anything is posted. A null array therefore
        // throws here, on the thread that delivered the reply, and never reaches the callback.
        Intrinsics.checkNotNullParameter(jSONArray, "voidedPurchases");
        ThreadHelper.INSTANCE.runOnUiThread(new InvokeVoidedPurchasesAction(this.$callback, result, jSONArray));
    }
}
