/*
 * Implements several unrelated callbacks in one class: Play Billing purchase, consume and
 * product-details listeners, a Sentry scope callback, event-store database steps, a Firebase
 * Messaging token continuation and a lazy class-availability check. Each instance carries three
 * untyped slots (owner, payload and callback), and each method casts them to the types it expects.
 * Where one interface has more than one behaviour, kind picks the branch. The in-app product
 * branch hands a new kind-3 instance to the billing client, and that instance's
 * onProductDetailsResponse passes the details on to the CallbackLambda built beforehand. d() hands
 * a kind-5 instance to the store, and the apply branch for kind 5 holds the insert logic.
 */
package app.dispatch;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.ProductType;
import com.fenvozo.iap.google.Google;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.util.LazyEvaluator;
import io.sentry.android.core.LoadClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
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
        implements PurchasesResponseListener, ConsumeResponseListener, ProductDetailsResponseListener, T1.b_2, S1.g_2, SuccessContinuation, Scope.IWithTransaction, LazyEvaluator.Evaluator {

    /**
     * Chosen at construction. It is read only by onQueryPurchasesResponse (0 or other), apply (5,
     * 6 or other) and evaluate (10 or other); the other callbacks ignore it.
     */
    public final int kind;
    /**
     * Untyped slot, so a wrong argument type fails only later with a ClassCastException at the
     * cast in the callback. In the billing paths it holds the Google instance whose billingClient
     * issues follow-up queries.
     */
    public final Object owner;
    /**
     * Per-call data for the selected behaviour: a Product, a product list, a Purchase, the SQLite
     * store, the uploader, FirebaseMessaging or LoadClass, depending on the callback.
     */
    public final Object payload;
    /**
     * Continuation invoked with the outcome, or extra context such as a destination, transaction,
     * logger or options, depending on the callback.
     */
    public final Object callback;

    /**
     * Used by the billing paths. Note the argument order: the Google owner comes first, unlike the
     * general constructor below.
     */
    public MultiTaskHandler(Google google, Object payload, Lambda callback, int kind) {
        this.kind = kind;
        this.owner = google;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * The general constructor takes payload before owner. For example, d() passes (store, event,
     * destination, 5), so payload is the store, owner is the event and callback is the
     * destination, which is exactly what apply case 5 casts them to.
     */
    public MultiTaskHandler(Object payload, Object owner, Object callback, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Receives the in-app purchases the billing client currently reports. Kind 0 checks one
     * product before purchase; any other kind starts the product-details lookup for a product
     * list.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult inAppBillingResult, List inAppPurchasesList) {
        switch (kind) {
            case 0: {
                Product product = (Product) payload;
                Google owner = (Google) this.owner;
                PurchaseCheckLambda callback = (PurchaseCheckLambda) this.callback;
                // Kotlin's Intrinsics checks throw at once on a null argument, so a null list
                // never reaches the loop below.
                Intrinsics.checkNotNullParameter(product, "$product");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
                Intrinsics.checkNotNullParameter(inAppPurchasesList, "inAppPurchasesList");
                // Response code 0 is the Play Billing OK code. Any other code skips the ownership
                // check and falls through to the success result below.
                if (inAppBillingResult.getResponseCode() == 0) {
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(inAppPurchasesList));
                    // Indexes purchases by their first product id, with a minimum capacity of 16.
                    // A purchase with no products is filed under the empty string. A later
                    // purchase with the same first id replaces the earlier one, so each id keeps
                    // one entry.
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
                    String productId = product.getProductIdentifier();
                    // An id present in the map means the product is still held as a purchase. The
                    // caller is told with error 40006 instead of starting a new purchase, and the
                    // method returns before the success path.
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
                        Logger logger = Logger.a;
                        String fileName = "com.fenvozo.iap";
                        String originFileName = "Google";
                        String methodName = "checkReadyToPurchase";
                        // Logs the caller tags and the product and purchase strings under the
                        // Google.checkReadyToPurchase label before reporting the error.
                        Logger.b(logger, null, originFileName + "." + methodName, hunique, ret, null, 17);
                        int errorCode = 40006;
                        String errorName = "PurchasedNeedFlush";
                        Result result = new Result(fileName, errorCode, errorName, null, 8, null);
                        callback.invoke(result);
                        return;
                    }
                }
                // Reached both when the product is not among the purchases and when the query
                // itself failed.
                Result success = Result.Companion.getSuccessResult();
                callback.invoke(success);
                return;
            }
            default: {
                // Other kinds: payload is the full product list. Only its in-app entries go on to
                // the details query, and onComplete finally receives a Result and a list.
                Iterable productsFromStove = (List) payload;
                Google owner = (Google) this.owner;
                DispatchLambda onComplete = (DispatchLambda) callback;
                Intrinsics.checkNotNullParameter(productsFromStove, "$productsFromStove");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(inAppBillingResult, "inAppBillingResult");
                Intrinsics.checkNotNullParameter(inAppPurchasesList, "inAppPurchasesList");
                // Builds the same first-product-id map of current purchases as the branch above.
                // It is captured in the CallbackLambda so that fetched details can be matched
                // against existing purchases.
                if (inAppBillingResult.getResponseCode() == 0) {
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(inAppPurchasesList));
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
                    // Keeps only products of type inapp. For example, with products A(inapp),
                    // B(subs) and C(inapp), the id list becomes [A, C].
                    List inappProducts = new ArrayList();
                    Iterator iterator1 = productsFromStove.iterator();
                    while (iterator1.hasNext()) {
                        Object element = iterator1.next();
                        Product pr = (Product) element;
                        if (pr.getType() == ProductType.inapp) {
                            inappProducts.add(element);
                        }
                    }
                    List productIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(inappProducts));
                    Iterator iterator2 = inappProducts.iterator();
                    while (iterator2.hasNext()) {
                        Product pr = (Product) iterator2.next();
                        String id = pr.getProductIdentifier();
                        productIds.add(id);
                    }
                    String type = "inapp";
                    // Built before the branch so that both the empty shortcut and the asynchronous
                    // query finish through the same continuation.
                    CallbackLambda j = new CallbackLambda(owner, onComplete, map, 0);
                    Logger.b(Logger.a, null, "Google.queryProductDetailsAsync", null, MapsKt.mapOf(
                            new Pair("product_type", type),
                            new Pair("product_id_list", productIds)
                    ), null, 21);
                    // With no in-app ids, the billing client is never called and the continuation
                    // runs at once with an empty details list.
                    if (productIds.isEmpty()) {
                        List q5Result = CollectionsKt.emptyList();
                        j.invoke(q5Result);
                    } else {
                        String uniqueType = "inapp";
                        // Duplicate ids are removed before the query, so [A, C, A] asks for A and
                        // C once, in first-seen order. The undeduplicated list is still passed on
                        // below for logging and for the unfetched check.
                        Iterable productList = CollectionsKt.toList(CollectionsKt.toSet(productIds));
                        List products = new ArrayList(CollectionsKt.collectionSizeOrDefault(productList));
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
                        // Kind 3 only labels the instance; onProductDetailsResponse does not read
                        // kind. The CallbackLambda continues once the billing client answers.
                        MultiTaskHandler task = new MultiTaskHandler(owner, productIds, j, 3);
                        owner.billingClient.queryProductDetailsAsync(flowParams, task);
                    }
                } else {
                    // A failed purchase query ends the flow with error 40002 and an empty list,
                    // and no details query is made.
                    Result r = new Result("com.fenvozo.iap", 40002, "MarketError", null, 8, null);
                    onComplete.invoke(r, CollectionsKt.emptyList());
                }
                return;
            }
        }
    }

    /**
     * Logs the consumed purchase, the billing result and the token, then forwards the billing
     * result unchanged to the DispatchLambda3 held in callback. The response code is not examined
     * here.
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
        // Payload is the Purchase that was handed to consumeAsync; it is used only for the log
        // entry.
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
        Logger logger = Logger.a;
        Logger.b(logger, null, fileName + "." + methodName, hunique, ret, null, 17);
        DispatchLambda3 dispatchLambda3 = (DispatchLambda3) callback;
        dispatchLambda3.invoke(billingResult);
    }

    /**
     * Runs when the details query started above returns. It logs what was requested, fetched and
     * missing, then passes the raw details list to the CallbackLambda.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List result) {
        Google owner = (Google) this.owner;
        // Holds the requested id list, duplicates included, as passed when this instance was
        // built.
        ArrayList productsFromStove = (ArrayList) payload;
        CallbackLambda dispatchResponse = (CallbackLambda) callback;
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
        // Throws if the billing client delivered a null list, before any iteration.
        Intrinsics.checkNotNullExpressionValue(productDetails, "getProductDetailsList(...)");
        List fetchedList = new ArrayList(CollectionsKt.collectionSizeOrDefault(productDetails));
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
        for (Object details : productDetails) {
            unfetchedList.remove(((ProductDetails) details).getProductId());
        }
        List unfetchedStrList = new ArrayList(CollectionsKt.collectionSizeOrDefault(unfetchedList));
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
        JSONArray unfetchedArray = new JSONArray(unfetchedStrList);
        Pair unfetchedStrListPair = new Pair("unfetched_product_list", unfetchedArray);
        hArr[4] = unfetchedStrListPair;
        Map ret = MapsKt.mapOf(hArr);
        Logger logger = Logger.a;
        Logger.b(logger, null, originFileName + "." + methodName, hunique, ret, null, 17);
        // Continues the dispatch with only the fetched details. Missing ids appear in the log but
        // are not passed on.
        dispatchResponse.invoke(productDetails);
    }

    /**
     * Scope callback that receives the scope's current transaction and forwards it to
     * SentryGestureListener.b, together with the listener, scope and transaction stored in the
     * slots.
     */
    @Override
    public void accept(ITransaction transaction) {
        SentryGestureListener.b((SentryGestureListener) payload, (IScope) owner, (ITransaction) callback, transaction);
    }

    /**
     * Database steps selected by kind. For kind 5, obj is the open database and the method stores
     * one event. For kind 6, obj is a cursor of event rows to load. For any other kind, obj is a
     * cursor of dropped-event counts used to build a metrics report.
     */
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 5: {
                SQLiteDatabase db = (SQLiteDatabase) obj;
                S1.i_2 store = (S1.i_2) payload;
                // Used storage is page_size × page_count. For example, 4096-byte pages × 2560
                // pages gives 10,485,760 bytes.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                S1.a_2 limits2 = store.d;
                long maxBytes = limits2.a;
                L1.h event = (L1.h) owner;
                String key = event.a;
                Long result;
                // Once used storage reaches the limit, the event is not written. A drop with
                // reason CACHE_FULL is recorded for this transport name through store.h, and -1
                // signals the refusal.
                if (usedBytes >= maxBytes) {
                    store.h(1L, O1.c_2.CACHE_FULL, key);
                    result = -1L;
                } else {
                    L1.i_2 destination = (L1.i_2) callback;
                    // Reuses the destination's existing context row if one is found. Otherwise it
                    // inserts one with next_request_ms 0 and, when extras are present, Base64 text
                    // using the DEFAULT flag. The resulting id links the event row inserted below.
                    Long existingId = S1.i_2.c(db, destination);
                    long id;
                    if (existingId != null) {
                        id = existingId;
                    } else {
                        ContentValues values1 = new ContentValues();
                        values1.put("backend_name", destination.a);
                        values1.put("priority", Integer.valueOf(V1.a_2.a(destination.c)));
                        values1.put("next_request_ms", Integer.valueOf(0));
                        byte[] bytes = destination.b;
                        if (bytes != null) {
                            String encoded = Base64.encodeToString(bytes, 0);
                            values1.put("extras", encoded);
                        }
                        id = db.insert("transport_contexts", null, values1);
                    }
                    L1.l_2 encodedPayload = event.c;
                    byte[] payloadBytes = encodedPayload.b;
                    int maxBlobSize = limits2.e;
                    // Large payloads are stored in separate chunk rows instead of inline.
                    boolean inline = payloadBytes.length <= maxBlobSize;
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(id));
                    values.put("transport_name", key);
                    values.put("timestamp_ms", Long.valueOf(event.d));
                    values.put("uptime_ms", Long.valueOf(event.e));
                    values.put("payload_encoding", encodedPayload.a.a);
                    values.put("code", event.b);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(inline));
                    values.put("payload", inline ? payloadBytes : new byte[0]);
                    // The returned row id is the foreign key for the chunk and metadata rows, so
                    // those are written only after this insert.
                    long insert = db.insert("events", null, values);
                    if (!inline) {
                        // Rounds up so that the tail gets its own chunk. For example, 250 / 100
                        // gives 2.5, which becomes 3 chunks covering [0,100), [100,200) and
                        // [200,250). sequence_num counts from 1 so the reader can restore the
                        // order.
                        int chunks = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
                        for (int chunkIndex = 1; chunkIndex <= chunks; chunkIndex++) {
                            int low = (chunkIndex - 1) * maxBlobSize;
                            int high = Math.min(chunkIndex * maxBlobSize, payloadBytes.length);
                            byte[] chunkBytes = Arrays.copyOfRange(payloadBytes, low, high);
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insert));
                            chunkValues.put("sequence_num", Integer.valueOf(chunkIndex));
                            chunkValues.put("bytes", chunkBytes);
                            db.insert("event_payloads", null, chunkValues);
                        }
                    }
                    Map metadata = event.f;
                    // Writes one event_metadata row per name/value pair, all tied to the new event
                    // id. An empty map writes none.
                    Map unmodifiableMetadata = Collections.unmodifiableMap(metadata);
                    Iterator metadataIterator = unmodifiableMetadata.entrySet().iterator();
                    while (metadataIterator.hasNext()) {
                        Map.Entry rawEntry = (Map.Entry) metadataIterator.next();
                        ContentValues values2 = new ContentValues();
                        values2.put("event_id", Long.valueOf(insert));
                        values2.put("name", (String) rawEntry.getKey());
                        values2.put("value", (String) rawEntry.getValue());
                        db.insert("event_metadata", null, values2);
                    }
                    // The id of the new events row is returned, as opposed to -1 when storage is
                    // full.
                    result = insert;
                }
                return result;
            }
            // Turns each cursor row into an event, paired with the destination in callback, and
            // appends it to the list held in owner. The method itself returns null; the list is
            // the output.
            case 6: {
                Cursor cursor = (Cursor) obj;
                S1.i_2 store = (S1.i_2) payload;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Column 7 is the inline flag written by the insert path. Any nonzero value
                    // means the payload blob is stored in the row itself.
                    boolean inline = cursor.getInt(7) != 0;
                    C3.q_2 builder = new C3.q_2(3);
                    builder.f = new HashMap();
                    String transportName = cursor.getString(1);
                    // A row without a transport name aborts the whole load with an exception. Rows
                    // already added to the list stay there.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.b = transportName;
                    builder.d = cursor.getLong(2);
                    builder.e = cursor.getLong(3);
                    if (inline) {
                        String encoding = cursor.getString(4);
                        // A null encoding column falls back to the store's default encoding
                        // S1.i_2.f.
                        I1.c_2 payloadEncoding = encoding == null ? S1.i_2.f : new I1.c_2(encoding);
                        byte[] blob = cursor.getBlob(5);
                        builder.c = new L1.l_2(payloadEncoding, blob);
                    } else {
                        String encoding = cursor.getString(4);
                        I1.c_2 payloadEncoding = encoding == null ? S1.i_2.f : new I1.c_2(encoding);
                        // Reads the chunk rows for this event ordered by sequence_num, so they are
                        // joined back in the order the insert path split them.
                        Cursor payloadCursor = store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num");
                        byte[] chunk;
                        try {
                            List parts = new ArrayList();
                            int total = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] row = payloadCursor.getBlob(0);
                                parts.add(row);
                                total += row.length;
                            }
                            // Joins the chunks into one array. For example, chunk lengths 100, 100
                            // and 50 give a 250-byte array, filled at offsets 0, 100 and 200.
                            chunk = new byte[total];
                            int offset = 0;
                            for (int partIndex = 0; partIndex < parts.size(); partIndex++) {
                                byte[] part = (byte[]) parts.get(partIndex);
                                System.arraycopy(part, 0, chunk, offset, part.length);
                                offset += part.length;
                            }
                        } finally {
                            // Closes the chunk cursor even if reading throws. The outer cursor
                            // belongs to the caller and is not closed here.
                            payloadCursor.close();
                        }
                        builder.c = new L1.l_2(payloadEncoding, chunk);
                    }
                    // Column 6 may be SQL NULL; builder.g is set only when a value is present.
                    if (!cursor.isNull(6)) {
                        builder.g = cursor.getInt(6);
                    }
                    L1.h event = builder.c();
                    L1.i_2 destination = (L1.i_2) callback;
                    S1.b_2 persistedEvent = new S1.b_2(id, destination, event);
                    ((ArrayList) owner).add(persistedEvent);
                }
                return null;
            }
            // Groups dropped counts by the name in column 0, then fills the metrics builder in
            // callback and returns a snapshot that also holds global state, storage use and a
            // string from the store.
            default: {
                Cursor cursor = (Cursor) obj;
                S1.i_2 store = (S1.i_2) payload;
                HashMap droppedByPackage = (HashMap) owner;
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    O1.c_2 reason = O1.c_2.REASON_UNKNOWN;
                    // Maps codes 1–6 to their drop reasons. Code 0, and any code outside 0–6,
                    // stays REASON_UNKNOWN; an unrecognised code is also logged.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = O1.c_2.MESSAGE_TOO_OLD;
                        } else if (reasonCode == 2) {
                            reason = O1.c_2.CACHE_FULL;
                        } else if (reasonCode == 3) {
                            reason = O1.c_2.PAYLOAD_TOO_BIG;
                        } else if (reasonCode == 4) {
                            reason = O1.c_2.MAX_RETRIES_REACHED;
                        } else if (reasonCode == 5) {
                            reason = O1.c_2.INVALID_PAYLOD;
                        } else if (reasonCode == 6) {
                            reason = O1.c_2.SERVER_ERROR;
                        } else {
                            c1.b_2.j("SQLiteEventStore",
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    reasonCode);
                        }
                    }
                    long count = cursor.getLong(2);
                    // Creates the list for a name on its first row, so several rows for one name
                    // collect in one list.
                    if (!droppedByPackage.containsKey(packageName)) {
                        droppedByPackage.put(packageName, new ArrayList());
                    }
                    ((List) droppedByPackage.get(packageName)).add(new O1.d_2(count, reason));
                }
                h4.q_2 metricsBuilder = (h4.q_2) callback;
                // Each name becomes one entry holding an unmodifiable view of its list of counts
                // and reasons.
                Iterator entryIterator = droppedByPackage.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    int ignoredDefault = O1.e_2.c;
                    new ArrayList();
                    String packageName2 = (String) entry.getKey();
                    List unmodList2 = Collections.unmodifiableList((List) entry.getValue());
                    O1.e_2 dropEvents = new O1.e_2(packageName2, unmodList2);
                    ((ArrayList) metricsBuilder.d).add(dropEvents);
                }
                long now = store.b.a();
                SQLiteDatabase db = store.a();
                // endTransaction in the finally block always closes the transaction. A throwing
                // query skips setTransactionSuccessful, so the transaction is rolled back.
                db.beginTransaction();
                O1.g_2 globalMetrics;
                try {
                    // S1.i_2.k receives the cursor and an S1.f_2 built from the current time; the
                    // result becomes the global metrics state.
                    globalMetrics = (O1.g_2) S1.i_2.k(db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]), new S1.f_2(now));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                metricsBuilder.c = globalMetrics;
                // Storage use is computed as page_size × page_count, as in the insert path, but
                // here the limit is taken from the S1.a_2.f constant.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long storageUsedBytes = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxBytes = S1.a_2.f.a;
                O1.f_2 storageMetrics = new O1.f_2(storageUsedBytes, maxBytes);
                metricsBuilder.a = new O1.b_2(storageMetrics);
                metricsBuilder.b = (String) store.e.get();
                // Every builder slot has been set by this point, so the snapshot is built from the
                // values gathered above.
                return new O1.a_2((O1.g_2) metricsBuilder.c, Collections.unmodifiableList((ArrayList) metricsBuilder.d),
                        (O1.b_2) metricsBuilder.a, (String) metricsBuilder.b);
            }
        }
    }

    /**
     * Stores one event for a destination, then calls the uploader's a with the destination, 1 and
     * false. That call happens only after store.d returns.
     */
    @Override
    public Object d() {
        Q1.b_2 uploader = (Q1.b_2) payload;
        S1.i_2 store = (S1.i_2) uploader.d;
        L1.i_2 destination = (L1.i_2) owner;
        L1.h event = (L1.h) callback;
        String tag = "TRuntime.".concat("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + destination.c + ", name=" + event.a + " for destination " + destination.a);
        }
        // Argument order puts the store in payload, the event in owner and the destination in
        // callback, matching the casts in apply case 5.
        store.d(new MultiTaskHandler(store, event, destination, 5));
        uploader.a.a(destination, 1, false);
        return null;
    }

    /**
     * Continuation after a token fetch. It saves the token, notifies listeners if the token is
     * new, and yields the same token as an already-completed Task.
     */
    @Override
    public Task then(Object result) {
        FirebaseMessaging owner = (FirebaseMessaging) payload;
        String forWho = (String) this.owner;
        Store.Token previous = (Store.Token) callback;
        String token = (String) result;
        Store store = FirebaseMessaging.getStore(owner.context);
        FirebaseApp app = owner.firebaseApp;
        String defaultApp = "[DEFAULT]";
        // The default app uses an empty prefix and any other app uses its persistence key, so one
        // preferences file can hold tokens for several apps under distinct keys.
        String appName = defaultApp.equals(app.getName()) ? "" : app.getPersistenceKey();
        String secondaryId = owner.metadata.getAppVersionCode();
        // Encoding and commit happen while holding the store's lock, and commit writes
        // synchronously. If encode returns null, nothing is saved and the method carries on.
        synchronized (store) {
            String id = Store.Token.encode(token, secondaryId, System.currentTimeMillis());
            if (id != null) {
                SharedPreferences.Editor subtypePrefs = store.store.edit();
                // The key joins the app prefix, "|T|", the scope passed in owner and "|*"; the
                // stored value also carries the app version code and the current time.
                subtypePrefs.putString(appName + "|T|" + forWho + "|*", id);
                subtypePrefs.commit();
            }
        }
        String tag = "FirebaseMessaging";
        // A new token is one that differs from the previously stored token, or any token when none
        // was stored. An unchanged token sends no broadcast.
        if (previous == null || !token.equals(previous.token)) {
            FirebaseApp defaultApp2 = owner.firebaseApp;
            boolean isDefaultApp = defaultApp.equals(defaultApp2.getName());
            // Only the default app gets the NEW_TOKEN broadcast. Tokens of other apps are saved
            // but not announced.
            if (isDefaultApp) {
                boolean shouldLog = Log.isLoggable(tag, 3);
                if (shouldLog) {
                    Log.d(tag, "Invoking onNewToken for app: " + defaultApp2.getName());
                }
                Intent newTokenIntent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                newTokenIntent.putExtra("token", token);
                FcmBroadcastProcessor broadcaster = new FcmBroadcastProcessor(owner.context);
                broadcaster.process(newTokenIntent);
            }
        }
        return Tasks.forResult(token);
    }

    /**
     * Deferred check, run when the lazy value is first needed, of whether the class named in owner
     * can be loaded.
     */
    @Override
    public Object evaluate() {
        switch (kind) {
            // Kind 10 passes an ILogger to the check; any other kind passes SentryOptions instead.
            // Both use the LoadClass held in payload.
            case 10: {
                LoadClass loadClass = (LoadClass) this.payload;
                ILogger logger = (ILogger) this.callback;
                return loadClass.isClassAvailable((String) this.owner, logger);
            }
            default: {
                LoadClass loadClass = (LoadClass) this.payload;
                SentryOptions options = (SentryOptions) this.callback;
                return loadClass.isClassAvailable((String) this.owner, options);
            }
        }
    }
}
