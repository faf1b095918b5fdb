/*
 * Checks Google Play purchase and product-detail responses and forwards the outcome to stored
 * callbacks, logging each response on the way. One object serves as a purchases, consume or
 * product-details listener, and the constructor arguments must match the listener method that will
 * fire. With a nonzero kind, a purchases response filters the store's inapp products and then
 * starts a product-details query. That query gets a second instance (kind 3) as its listener, so
 * data flows purchases map → RestrictFetchCallback → details response. Instances hold only final
 * fields and keep no state between calls.
 */
package app.dispatch;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.ProductType;
import com.fenvozo.iap.google.Google;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Callback and task object shared by several call sites; `kind` selects which behaviour an instance performs.
public final class MultiTaskHandler
        implements PurchasesResponseListener, ConsumeResponseListener, ProductDetailsResponseListener {

    /**
     * kind chooses the branch in onQueryPurchasesResponse. Callers must pair it with the payload,
     * owner and callback types that branch casts to.
     */
    public final int kind;
    /**
     * In every shown path this is cast to Google; the cast fails at callback time if anything else
     * was passed.
     */
    public final Object owner;
    /**
     * Holds a Product for kind 0, a list of store products for other kinds on the purchases path,
     * a Purchase for consumes, or an ArrayList of requested ids for details responses.
     */
    public final Object payload;
    /**
     * Holds a ReadyToPurchaseLambda, DispatchLambda, DispatchLambda3 or RestrictFetchCallback,
     * depending on which listener method the instance is registered for.
     */
    public final Object callback;

    /**
     * Stores the same four fields as the general constructor, but types the owner as Google and
     * the callback as a Lambda when these are known up front.
     */
    public MultiTaskHandler(Google google, Object payload, Lambda callback, int kind) {
        this.kind = kind;
        this.owner = google;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * Takes untyped arguments so one class can be built for every listener role; the cast errors
     * appear only when the callback runs.
     */
    public MultiTaskHandler(Object payload, Object owner, Object callback, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * For kind 0 this reports whether the given product is already owned. For any other kind it
     * begins fetching details for inapp products, so every nonzero value takes the default branch.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult inAppBillingResult, List inAppPurchasesList) {
        switch (kind) {
            case 0: {
                // These casts throw ClassCastException if the constructor was given payload or
                // callback types for another kind.
                Product product = (Product) payload;
                Google owner = (Google) this.owner;
                ReadyToPurchaseLambda callback = (ReadyToPurchaseLambda) this.callback;
                // Kotlin's checkNotNullParameter throws right away if any argument is null, before
                // any callback runs.
                Intrinsics.checkNotNullParameter(product, "$product");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
                Intrinsics.checkNotNullParameter(inAppPurchasesList, "inAppPurchasesList");
                // Response code 0 is the billing library's OK code. Any other code skips the
                // lookup and falls through to the success result below.
                if (inAppBillingResult.getResponseCode() == 0) {
                    // With 30 purchases, Kotlin's mapCapacity gives 30/0.75+1 = 41. Lists under 12
                    // give less than 16 and are raised to 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault((Iterable) inAppPurchasesList, 10));
                    Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    Iterator iterator = inAppPurchasesList.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        Purchase pu = (Purchase) next;
                        List skuList = pu.getProducts();
                        // Each purchase is keyed by its first product id only. A purchase with no
                        // products is keyed by the empty string.
                        String s = (String) CollectionsKt.firstOrNull(skuList);
                        if (s == null) {
                            s = "";
                        }
                        // LinkedHashMap.put replaces an earlier entry with the same key, so the
                        // last purchase for an id wins.
                        map.put(s, next);
                    }
                    String productId = product.getProductIdentifier();
                    // A match means the product is already owned, so the trace records both the
                    // product and its purchase before the error is reported.
                    if (map.containsKey(productId)) {
                        String callerName = "billingClient.queryPurchasesAsync";
                        ArrayList hunique = CollectionsKt.arrayListOf(callerName, "purchased");
                        Pair[] hArr = new Pair[2];
                        String productStr = product.toString();
                        Pair productPair = new Pair("product", productStr);
                        hArr[0] = productPair;
                        Object purchase = map.get(product.getProductIdentifier());
                        String purchaseStr = String.valueOf(purchase);
                        Pair purchasePair = new Pair("purchase", purchaseStr);
                        hArr[1] = purchasePair;
                        Map ret = MapsKt.mapOf(hArr);
                        Logger logger = Logger.INSTANCE;
                        String fileName = "com.fenvozo.iap";
                        String originFileName = "Google";
                        String methodName = "checkReadyToPurchase";
                        Logger.traceWithDefaults(logger, null, originFileName + "." + methodName, hunique, ret, null, 17);
                        // The callback gets a Result with code 40006 and name PurchasedNeedFlush,
                        // then the method returns so the success result is not sent as well.
                        int errorCode = 40006;
                        String errorName = "PurchasedNeedFlush";
                        Result result = new Result(fileName, errorCode, errorName);
                        callback.invoke(result);
                        return;
                    }
                }
                // Success is reported in two cases: when the query failed, and when it succeeded
                // without the product being owned.
                Result success = Result.Companion.getSuccessResult();
                callback.invoke(success);
                return;
            }
            default: {
                // This branch needs a product list as payload and a DispatchLambda as callback.
                Iterable productsFromStove = (List) payload;
                Google owner = (Google) this.owner;
                DispatchLambda onComplete = (DispatchLambda) callback;
                Intrinsics.checkNotNullParameter(productsFromStove, "$productsFromStove");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
                Intrinsics.checkNotNullParameter(inAppPurchasesList, "inAppPurchasesList");
                if (inAppBillingResult.getResponseCode() == 0) {
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault((Iterable) inAppPurchasesList, 10));
                    Map map = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                    Iterator iterator = inAppPurchasesList.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        Purchase pu = (Purchase) next;
                        List skuList = pu.getProducts();
                        String s = (String) CollectionsKt.firstOrNull(skuList);
                        if (s == null) {
                            s = "";
                        }
                        map.put(s, next);
                    }
                    // Only products whose type is ProductType.inapp are kept, and they keep their
                    // input order. Other types are dropped before the query.
                    List inappProducts = new ArrayList();
                    Iterator iterator1 = productsFromStove.iterator();
                    while (iterator1.hasNext()) {
                        Object element = iterator1.next();
                        Product pr = (Product) element;
                        if (pr.getType() == ProductType.inapp) {
                            inappProducts.add(element);
                        }
                    }
                    List productIds = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) inappProducts, 10));
                    Iterator iterator2 = inappProducts.iterator();
                    while (iterator2.hasNext()) {
                        Product pr = (Product) iterator2.next();
                        String id = pr.getProductIdentifier();
                        productIds.add(id);
                    }
                    String type = "inapp";
                    // This continuation gets the purchase map built above. It is later invoked
                    // with the details list, either directly or from the details listener.
                    RestrictFetchCallback j = new RestrictFetchCallback(owner, onComplete, map, 0);
                    Logger.traceWithDefaults(Logger.INSTANCE, null, "Google.queryProductDetailsAsync", null, MapsKt.mapOf(
                            new Pair("product_type", type),
                            new Pair("product_id_list", productIds)
                    ), null, 21);
                    // When there are no ids, the billing call is skipped and the continuation is
                    // invoked at once with an empty list. This keeps an empty product list from
                    // being sent to queryProductDetailsAsync.
                    if (productIds.isEmpty()) {
                        List q5Result = CollectionsKt.emptyList();
                        j.invoke(q5Result);
                    } else {
                        String uniqueType = "inapp";
                        // toSet followed by toList drops duplicate ids and keeps first-seen order,
                        // so [a, b, a] queries a and b.
                        Iterable productList = CollectionsKt.toList(CollectionsKt.toSet(productIds));
                        List products = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) productList, 10));
                        Iterator subIterator = productList.iterator();
                        while (subIterator.hasNext()) {
                            String skuStr = (String) subIterator.next();
                            products.add(QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(skuStr).setProductType(uniqueType).build());
                        }
                        // All products in one query must share one product type (play_pass_subs
                        // aside); here every product is built as inapp.
                        QueryProductDetailsParams flowParams =
                                QueryProductDetailsParams.newBuilder().setProductList(products).build();
                        // The follow-up listener receives the full, undeduplicated id list as its
                        // payload. It is an ArrayList, which matches the cast in
                        // onProductDetailsResponse.
                        MultiTaskHandler task = new MultiTaskHandler(productIds, owner, j, 3);
                        owner.getBillingClient().queryProductDetailsAsync(flowParams, task);
                    }
                } else {
                    // When the purchases query fails, no details query is made. onComplete gets a
                    // Result with code 40002, MarketError, and an empty list.
                    Result r = new Result("com.fenvozo.iap", 40002, "MarketError");
                    onComplete.invoke(r, CollectionsKt.emptyList());
                }
                return;
            }
        }
    }

    /**
     * The kind field is not read here. The instance must hold a Google owner, a Purchase payload
     * and a DispatchLambda3 callback.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Google owner = (Google) this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        String fileName = "Google";
        String methodName = "consumePurchase";
        String callerName = "billingClient.consumeAsync";
        List hunique = CollectionsKt.arrayListOf(callerName);
        // The consumed purchase comes from the payload, so the trace can link the returned token
        // to it.
        Purchase purchase = (Purchase) payload;
        Pair[] hArr = new Pair[3];
        String purchaseStr = purchase.toString();
        Pair purchasePair = new Pair("purchase", purchaseStr);
        hArr[0] = purchasePair;
        String resultString = billingResult.toString();
        Pair resultPair = new Pair("result_string", resultString);
        hArr[1] = resultPair;
        Pair purchaseTokenPair = new Pair("purchase_token", purchaseToken);
        hArr[2] = purchaseTokenPair;
        Map ret = MapsKt.mapOf(hArr);
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, null, fileName + "." + methodName, hunique, ret, null, 17);
        // Once the trace is logged, the raw BillingResult is passed on unchanged, so the callback
        // decides what success or failure means.
        DispatchLambda3 dispatchLambda3 = (DispatchLambda3) callback;
        dispatchLambda3.invoke(billingResult);
    }

    /**
     * The kind field is not read here. The ids in the payload are taken to be the requested ones
     * and are used to work out which had no details.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List result) {
        Google owner = (Google) this.owner;
        ArrayList productsFromStove = (ArrayList) payload;
        RestrictFetchCallback dispatchResponse = (RestrictFetchCallback) callback;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        String originFileName = "Google";
        String methodName = "queryProductDetailsAsync";
        String callerName = "billingClient.queryProductDetailsAsync";
        List hunique = CollectionsKt.arrayListOf(callerName);
        Pair typePair = new Pair("product_type", "inapp");
        Pair listPair = new Pair("product_id_list", productsFromStove);
        String resultString = billingResult.toString();
        Pair resultPair = new Pair("result_string", resultString);
        Iterable productDetails = result;
        // This throws if the details list is null, before any logging or callback happens.
        Intrinsics.checkNotNullExpressionValue(productDetails, "getProductDetailsList(...)");
        List fetchedList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) productDetails, 10));
        Iterator iterator4 = productDetails.iterator();
        while (iterator4.hasNext()) {
            Object next = iterator4.next();
            String det = next.toString();
            fetchedList.add(det);
        }
        JSONArray detailsArray = new JSONArray(fetchedList);
        Pair detailsPair = new Pair("product_details_list", detailsArray);
        // Billing 7.1.1 returns only the fetched details: the unfetched products are the requested
        // ids that have none.
        List unfetchedList = new ArrayList(productsFromStove);
        // Each fetched id removes one matching entry. For example, request [a, b, c] with details
        // for a and c leaves [b].
        for (Object details : productDetails) {
            unfetchedList.remove(((ProductDetails) details).getProductId());
        }
        List unfetchedStrList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) unfetchedList, 10));
        Iterator iterator5 = unfetchedList.iterator();
        while (iterator5.hasNext()) {
            Object next = iterator5.next();
            String unfetchedStr = next.toString();
            unfetchedStrList.add(unfetchedStr);
        }
        Pair[] hArr = new Pair[5];
        hArr[0] = typePair;
        hArr[1] = listPair;
        hArr[2] = resultPair;
        hArr[3] = detailsPair;
        // Each unfetched id is stored as a string in a JSONArray, in the same way as the details
        // list, so both appear as arrays in the trace map.
        JSONArray unfetchedArray = new JSONArray(unfetchedStrList);
        Pair unfetchedStrListPair = new Pair("unfetched_product_list", unfetchedArray);
        hArr[4] = unfetchedStrListPair;
        Map ret = MapsKt.mapOf(hArr);
        Logger logger = Logger.INSTANCE;
        Logger.traceWithDefaults(logger, null, originFileName + "." + methodName, hunique, ret, null, 17);
        // The continuation gets the details list unchanged, including when the result code shows
        // an error.
        dispatchResponse.invoke(productDetails);
    }
}
