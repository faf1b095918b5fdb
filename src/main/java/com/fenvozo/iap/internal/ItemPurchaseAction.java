package com.fenvozo.iap.internal;

import P5.p_2;

import android.app.Activity;

import c6.a_2;
import c6.e_2;

import d6.l_2;

/**
 * Queries Gateway.item for one item using the IAP default header. The reply goes to
 * PurchaseListCallback, which reports to the four-argument callback.
 */
public final class ItemPurchaseAction extends l_2 implements a_2 {
    public final e_2 $callback;
    public final Activity $context;
    public final String $itemId;
    public final String $itemName;
    public final String $itemType;
    public final IAP this$0;

    public ItemPurchaseAction(IAP iap, Activity activity, String str, String str2, String str3, e_2 fourArgCallback) {
        super(0);
        this.$context = activity;
        this.$itemId = str;
        this.$itemType = str2;
        this.$itemName = str3;
        this.this$0 = iap;
        this.$callback = fourArgCallback;
    }

    @Override
    public final Object invoke() {
        invoke2();
        return p_2.a;
    }

    public final void invoke2() {
        IAP iap = this.this$0;
        // The sixth argument is always null here.
        Gateway.item(this.$context, this.$itemId, this.$itemType, this.$itemName, iap.getDefaultHeader(iap, this.$context), null, new PurchaseListCallback(this.$callback, this.this$0));
    }
}
