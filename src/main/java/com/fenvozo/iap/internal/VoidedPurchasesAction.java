package com.fenvozo.iap.internal;

import P5.p_2;

import android.app.Activity;

import c6.a_2;
import c6.c_2;

import d6.l_2;

/**
 * Requests voided purchases with the default header built from the activity. The null argument is
 * always null here, and the reply goes through VoidedPurchasesCallback.
 */
public final class VoidedPurchasesAction extends l_2 implements a_2 {
    public final c_2 $callback;
    public final Activity $context;
    public final IAP this$0;

    public VoidedPurchasesAction(IAP iap, Activity activity, c_2 function2) {
        super(0);
        this.this$0 = iap;
        this.$context = activity;
        this.$callback = function2;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return p_2.a;
    }

    public final void invoke2() {
        IAP iap = this.this$0;
        Gateway.voided(iap.getDefaultHeader(iap, this.$context), null, new VoidedPurchasesCallback(this.$callback));
    }
}
