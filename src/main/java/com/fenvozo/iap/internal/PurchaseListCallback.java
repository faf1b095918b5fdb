/*
 * Receives the Gateway response for product data as a result plus two maps keyed by string, one
 * for in-app items and one for subscriptions, and reports to a four-argument callback on the UI
 * thread. A failed result posts ReportFailureAction with empty data. On success each entry becomes
 * a product through IAP.parseProduct, tagged inapp or subs according to its map.
 * ReportSuccessAction is then posted with both parsed lists and the original maps.
 */
package com.fenvozo.iap.internal;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.ProductType;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class PurchaseListCallback extends Lambda implements Function3 {
    public final Function4 callback;
    public final IAP iap;

    public PurchaseListCallback(Function4 fourArgCallback, IAP iap) {
        super(3);
        this.callback = fourArgCallback;
        this.iap = iap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((Result) obj, (Map<String, JSONObject>) obj2, (Map<String, JSONObject>) obj3);
        return Unit.INSTANCE;
    }

    public final void invoke(Result result, Map<String, JSONObject> map, Map<String, JSONObject> map2) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(map, "inAppFromStove");
        Intrinsics.checkNotNullParameter(map2, "subsFromStove");
        // Failure skips parsing entirely, and the maps are not forwarded.
        if (!result.isSuccessful()) {
            ThreadHelper.INSTANCE.runOnUiThread(new ReportFailureAction(this.callback, result));
            return;
        }
        Iterable iterable = MapsKt.toList(map);
        // The list is presized to the entry count because toList yields a sized collection; for
        // example, 3 in-app entries give capacity 3.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            // The pair's first element is the map key and its second is the JSON value. Parsing
            // runs here on the calling thread, before the hop to the UI thread.
            arrayList.add(IAP.parseProduct(ProductType.inapp, (String) pair.getFirst(), (JSONObject) pair.getSecond()));
        }
        Iterable iterable2 = MapsKt.toList(map2);
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            Pair pair2 = (Pair) it2.next();
            arrayList2.add(IAP.parseProduct(ProductType.subs, (String) pair2.getFirst(), (JSONObject) pair2.getSecond()));
        }
        // The two lists stay separate here; ReportSuccessAction joins them with the in-app
        // products first.
        ThreadHelper.INSTANCE.runOnUiThread(new ReportSuccessAction(this.callback, arrayList, arrayList2, map, map2));
    }
}
