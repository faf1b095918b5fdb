/*
 * Completion handler for two Google billing queries, chosen by caseIndex: index 0 handles a
 * product fetch and any other index handles a voided-purchase fetch. Each branch checks its two
 * arguments for null, records the result through Google.sendLog and an INFO trace tagged CALLBACK,
 * then posts the shared callback to the UI thread with the result and its data, so the caller's
 * Function2 runs on the UI thread.
 */
package app.dispatch;

import android.content.Context;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GoogleFetchCallback extends Lambda implements Function2 {
    public final int caseIndex;

    public final Google google;

    /**
     * Two-argument callback that receives the Result plus either the product list or the
     * voided-purchase JSONArray.
     */
    public final Function2 callback;

    public GoogleFetchCallback(Google google, Function2 function2, int caseIndex) {
        super(2);
        this.caseIndex = caseIndex;
        this.google = google;
        this.callback = function2;
    }

    @Override // Function2
    public final Object invoke(Object first, Object second) {
        switch (this.caseIndex) {
            case 0: {
                Result result = (Result) first;
                List list = (List) second;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(list, "list");
                Google google = this.google;
                // sendLog needs the application context of the Google instance's activity, so
                // getActivity() must not return null when this runs.
                Context applicationContext = google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.fetchProducts", result, null, null);
                Logger logger = Logger.INSTANCE;
                LogLevel logLevel = LogLevel.INFO;
                ArrayList tags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
                JSONObject jSONObject = result.toJSONObject();
                Pair pair = new Pair("result", jSONObject);
                // Presized to the list's size. Each Product becomes a JSON object holding type and
                // state as enum names plus both product ids, so the trace shows a summary rather
                // than whole products.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (Product product : (List<Product>) list) {
                    JSONObject productJson = new JSONObject();
                    StoveJSONObjectKt.putIgnoreException(productJson, "type", product.getType().name());
                    StoveJSONObjectKt.putIgnoreException(productJson, "state", product.getState().name());
                    StoveJSONObjectKt.putIgnoreException(productJson, "product_id", product.getProductIdentifier());
                    StoveJSONObjectKt.putIgnoreException(productJson, "stove_product_id", product.getStoveProductId());
                    arrayList.add(productJson);
                }
                // The trace map holds the result JSON under "result" and the product summaries
                // under "products".
                Logger.traceWithDefaults(logger, logLevel, "Google.fetchProducts", tags, MapsKt.mapOf(pair, new Pair("products", new JSONArray(arrayList))), null, 16);
                // ResultListReporter index 0 calls callback(result, list) on the UI thread with
                // the same list that was logged.
                ThreadHelper.INSTANCE.runOnUiThread(new ResultListReporter(this.callback, result, list, 0));
                return Unit.INSTANCE;
            }
            default: {
                Result result = (Result) first;
                JSONArray jSONArray = (JSONArray) second;
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(jSONArray, "voidedPurchasesList");
                Logger logger = Logger.INSTANCE;
                LogLevel logLevel = LogLevel.INFO;
                Google google = this.google;
                // getClass() only forces a NullPointerException when google is null; its result is
                // discarded.
                google.getClass();
                ArrayList tags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
                JSONObject jSONObject = result.toJSONObject();
                // Unlike the product branch, the trace is written before sendLog here, and the
                // voided list is logged as received under "voided_purchases_list".
                Logger.traceWithDefaults(logger, logLevel, "Google.fetchVoidedPurchases", tags, MapsKt.mapOf(new Pair("result", jSONObject), new Pair("voided_purchases_list", jSONArray)), null, 16);
                Context applicationContext = google.getActivity().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Google.sendLog(applicationContext, "IAP.fetchVoidedPurchases", result, null, null);
                // The callback, the result and the unchanged JSONArray go to ApiTask with index 2,
                // which is posted to the UI thread.
                ThreadHelper.INSTANCE.runOnUiThread(new ApiTask(this.callback, result, jSONArray, 2));
                return Unit.INSTANCE;
            }
        }
    }
}
