/*
 * Deferred task that requests item data from Gateway.item for one item id, type and name, sending
 * IAP's default header built for the activity. PurchaseListCallback handles the response: it
 * parses the products and delivers them to the four-argument callback on the UI thread.
 */
package com.fenvozo.iap.internal;

import kotlin.Unit;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

public final class ItemPurchaseAction extends Lambda implements Function0 {
    public final Function4 $callback;
    public final Activity $context;
    public final String $itemId;
    public final String $itemName;
    public final String $itemType;
    public final IAP this$0;

    public ItemPurchaseAction(IAP iap, Activity activity, String str, String str2, String str3, Function4 fourArgCallback) {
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
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        IAP iap = this.this$0;
        // The header is computed when the task runs, not when it is created, so it reflects IAP's
        // state at that moment.
        Gateway.item(this.$context, this.$itemId, this.$itemType, this.$itemName, iap.getDefaultHeader(iap, this.$context), null, new PurchaseListCallback(this.$callback, this.this$0));
    }
}
