/*
 * Deferred task that requests the voided-purchases list from Gateway.voided, sending IAP's default
 * header built for the activity. The reply goes through VoidedPurchasesCallback, so the original
 * two-argument callback runs on the UI thread.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class VoidedPurchasesAction extends Lambda implements Function0 {
    public final Function2 $callback;
    public final Activity $context;
    public final IAP this$0;

    public VoidedPurchasesAction(IAP iap, Activity activity, Function2 function2) {
        super(0);
        this.this$0 = iap;
        this.$context = activity;
        this.$callback = function2;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        IAP iap = this.this$0;
        // The activity is used only to build the header, which is computed when the task runs.
        Gateway.voided(iap.getDefaultHeader(iap, this.$context), null, new VoidedPurchasesCallback(this.$callback));
    }
}
