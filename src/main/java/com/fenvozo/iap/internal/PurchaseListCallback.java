package com.fenvozo.iap.internal;

import P5.h;
import P5.p_2;

import Q5.B_2;
import Q5.o_2;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.ProductType;

import c6.d_2;
import c6.e_2;

import d6.k_2;
import d6.l_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns the server's in-app and subscription maps into parsed products. The report goes through
 * ThreadHelper.runOnUiThread instead of being made directly from this callback.
 */
public final class PurchaseListCallback extends l_2 implements d_2 {
    public final e_2 callback;
    public final IAP iap;

    public PurchaseListCallback(e_2 fourArgCallback, IAP iap) {
        super(3);
        this.callback = fourArgCallback;
        this.iap = iap;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((Result) obj, (Map<String, JSONObject>) obj2, (Map<String, JSONObject>) obj3);
        return p_2.a;
    }

    public final void invoke(Result result, Map<String, JSONObject> map, Map<String, JSONObject> map2) {
        k_2.f(result, "result");
        k_2.f(map, "inAppFromStove");
        k_2.f(map2, "subsFromStove");
        // On failure, parsing is skipped and only the result is forwarded.
        if (!result.isSuccessful()) {
            ThreadHelper.INSTANCE.runOnUiThread(new ReportFailureAction(this.callback, result));
            return;
        }
        // Each in-app entry's key and JSON are parsed with ProductType.inapp. List order follows
        // the iteration of B_2.O(map).
        Iterable iterable = B_2.O(map);
        ArrayList arrayList = new ArrayList(o_2.M(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            h pair = (h) it.next();
            arrayList.add(IAP.DefaultImpls.parseProduct(ProductType.inapp, (String) pair.a, (JSONObject) pair.b));
        }
        // Subscriptions are parsed the same way with ProductType.subs. An empty map yields an
        // empty list.
        Iterable iterable2 = B_2.O(map2);
        ArrayList arrayList2 = new ArrayList(o_2.M(iterable2));
        Iterator it2 = iterable2.iterator();
        while (it2.hasNext()) {
            h pair2 = (h) it2.next();
            arrayList2.add(IAP.DefaultImpls.parseProduct(ProductType.subs, (String) pair2.a, (JSONObject) pair2.b));
        }
        // The raw maps travel alongside the parsed lists.
        ThreadHelper.INSTANCE.runOnUiThread(new ReportSuccessAction(this.callback, arrayList, arrayList2, map, map2));
    }
}
