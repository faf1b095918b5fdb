/*
 * Receives the Play Billing answer to a purchase query and splits the returned purchases into
 * completed ones and the rest. It logs both groups, adds the completed ones to a shared set, and
 * then passes that set with the Google instance to a DispatchLambda2 on the default thread. The
 * receiver and argument fields carry that instance and set from whoever built the dispatcher.
 */
package app.dispatch;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.iap.google.Google;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

@SuppressWarnings("unchecked")
public final class Dispatcher implements PurchasesResponseListener {

    public final int kind;
    /**
     * receiver must hold a Google instance and argument a HashSet, because the listener casts both
     * and throws ClassCastException otherwise.
     */
    public final Object receiver, argument;

    /**
     * The id becomes kind without any check.
     */
    public Dispatcher(int id, Object task, Object taskConfig) {
        this.kind = id;
        this.receiver = task;
        this.argument = taskConfig;
    }

    // In-App Purchase 관련
    @Override
    public void onQueryPurchasesResponse(BillingResult inAppBillingResult, List inAppPurchases) {
        Google google = (Google) this.receiver;
        Intrinsics.checkNotNullParameter(google, "this$0");
        AbstractCollection purchases = (HashSet) this.argument;
        Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
        Intrinsics.checkNotNullParameter(inAppPurchases, "inAppPurchases");
        // Response code 0 is the billing library's OK code. For any other code the set stays
        // untouched, but the follow-up below still runs.
        if (inAppBillingResult.getResponseCode() == 0) {
            ArrayList purchased = new ArrayList<>();
            ArrayList waiting = new ArrayList<>();
            for (Object purchase : inAppPurchases) {
                // State 1 is PURCHASED. Pending or unspecified purchases go to waiting, where they
                // are only logged and never added to the set.
                if (((Purchase) purchase).getPurchaseState() == 1) {
                    purchased.add(purchase);
                    continue;
                }
                waiting.add(purchase);
            }
            Logger logger = Logger.INSTANCE;
            ArrayList tags = CollectionsKt.arrayListOf("billingClient.queryPurchasesAsync");
            ArrayList purchasedDescriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) purchased, 10));
            for (Purchase purchase : (ArrayList<Purchase>) purchased) {
                purchasedDescriptions.add(purchase.toString());
            }
            Pair purchasedPair = new Pair("purchased", purchasedDescriptions);
            ArrayList waitingDescriptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) waiting, 10));
            for (Purchase purchase : (ArrayList<Purchase>) waiting) {
                waitingDescriptions.add(purchase.toString());
            }
            Logger.traceWithDefaults(logger, null, "Google.queryPurchases", tags,
                    MapsKt.mapOf(purchasedPair, new Pair("waiting", waitingDescriptions)), null, 17);
            // Only completed purchases join the shared set, and a purchase the HashSet already
            // holds is not added twice.
            purchases.addAll(purchased);
        }
        // This runs for every response code, so the continuation always receives the set, possibly
        // unchanged.
        ThreadHelper.INSTANCE.runOnDefaultThread(new DispatchLambda2(4, google, purchases));
    }

}
