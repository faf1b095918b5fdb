package app.dispatch;

import android.content.Context;
import android.webkit.WebView;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.log.model.LogLevel;
import com.fenvozo.base.log.model.LogTag;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.PurchaseDetail;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.Google;
import com.fenvozo.iap.google.RepaymentActivity;
import com.fenvozo.log.Log;
import com.fenvozo.log.LogEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IapActionHandler extends Lambda implements Function3 {

    public final int mode;

    public final Object owner;

    public final Object target;

    public IapActionHandler(int mode, Object owner, Object target) {
        super(3);
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(
            Object first,
            Object second,
            Object third) {
        try {
            switch (this.mode) {
                case 0:
                    Result result = (Result) first;
                    Product product = (Product) second;
                    PurchaseDetail purchaseDetail = (PurchaseDetail) third;
                    Intrinsics.checkNotNullParameter(result, "result");
                    Context applicationContext =
                            ((Google) this.owner)
                                    .activity
                                    .getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    Google.sendLog(applicationContext, "IAP.setListener", result, product, purchaseDetail);
                    Logger logger = Logger.INSTANCE;
                    LogLevel logLevel = LogLevel.INFO;
                    ArrayList tags = CollectionsKt.arrayListOf(LogTag.CALLBACK);
                    JSONObject resultJson = result.toJSONObject();
                    Pair[] pairs =
                            {
                                new Pair("result", resultJson),
                                new Pair(
                                        "product",
                                        product != null ? product.toJSONObject() : null),
                                new Pair(
                                        "purchase_detail",
                                        purchaseDetail != null ? purchaseDetail.toJSONObject() : null)
                            };
                    Logger.traceWithDefaults(
                            logger,
                            logLevel,
                            "Google.setListener",
                            tags,
                            MapsKt.mapOf(pairs),
                            null,
                            16);
                    ThreadHelper.INSTANCE.runOnUiThread(
                            new CallbackTask(
                                    (Function3) this.target, result, product, purchaseDetail, 0));
                    break;
                case 1:
                    String action = (String) first;
                    String data = (String) second;
                    String callback = (String) third;
                    Intrinsics.checkNotNullParameter(action, "action");
                    RepaymentActivity activity = (RepaymentActivity) this.owner;
                    switch (action.hashCode()) {
                        case -1387710753:
                            if (action.equals("getAllStoveValue")) {
                                if (data != null) {
                                    ((WebView) ((u5.b_2) this.target).c).loadUrl(data);
                                }
                                break;
                            } else {
                                break;
                            }
                        case -470703599:
                            if (action.equals("customerSupport")) {
                                activity.onDestroyCallback =
                                        CanceledResultTask.CANCELED_WITH_SUPPORT;
                                activity.finish();
                                break;
                            } else {
                                break;
                            }
                        case -129650166:
                            if (action.equals("getStoveValue")) {
                                if (data != null) {
                                    ((WebView) ((u5.b_2) this.target).c).loadUrl(data);
                                }
                                break;
                            } else {
                                break;
                            }
                        case -120664351:
                            if (action.equals("closeWebview")) {
                                Map receivedData =
                                        data == null
                                                ? MapsKt.emptyMap()
                                                : MapsKt.mapOf(new Pair("received_data", data));
                                activity.onDestroyCallback = new MapResultTask(receivedData, 0);
                                activity.finish();
                                break;
                            } else {
                                break;
                            }
                        case 483103770:
                            if (action.equals("getDeviceInfo")) {
                                if (data != null) {
                                    ((WebView) ((u5.b_2) this.target).c).loadUrl(data);
                                }
                                break;
                            } else {
                                break;
                            }
                        case 1015477623:
                            if (action.equals("addLogEvent") && data != null) {
                                JSONObject event = new JSONObject(data);
                                String loggedEventName = event.optString("event_name");
                                JSONObject actionParam = event.optJSONObject("action_param");
                                if (actionParam == null) {
                                    actionParam = new JSONObject();
                                }
                                Intrinsics.checkNotNull(loggedEventName);
                                int viewId = RepaymentActivity.missingViewId;
                                activity.getClass();
                                Log.add(
                                        activity,
                                        new LogEvent(
                                                loggedEventName, null, null, null, actionParam,
                                                null, false, 46, null),
                                        null);
                                break;
                            }
                            break;
                        case 1074138842:
                            if (action.equals("getProducts")) {
                                Google google = Google.INSTANCE;
                                if (google != null) {
                                    google.fetchProducts(
                                            new ProductListCallback(
                                                    activity, callback, 0));
                                } else {
                                    String message =
                                            Utils.INSTANCE.getString(
                                                    activity, "stove_iap_try_again");
                                    int viewId = RepaymentActivity.missingViewId;
                                    activity.getClass();
                                    ThreadHelper.INSTANCE.runOnUiThread(
                                            new ErrorResultTask(
                                                    activity,
                                                    activity,
                                                    40007,
                                                    message,
                                                    null));
                                    break;
                                }
                            }
                            break;
                        case 1264971113:
                            if (action.equals("getVoidedPurchases")) {
                                Google googleToFlush = Google.INSTANCE;
                                if (googleToFlush != null) {
                                    googleToFlush.flush();
                                }
                                Google googleToFetch = Google.INSTANCE;
                                if (googleToFetch != null) {
                                    googleToFetch.fetchVoidedPurchases(
                                            new ProductListCallback(
                                                    activity, callback, 1));
                                    break;
                                }
                            }
                            break;
                        case 1388468386:
                            if (action.equals("getVersion")) {
                                if (data != null) {
                                    ((WebView) ((u5.b_2) this.target).c).loadUrl(data);
                                }
                                break;
                            } else {
                                break;
                            }
                        case 1870441347:
                            if (action.equals("startPurchase")) {
                                int viewId = RepaymentActivity.missingViewId;
                                activity.getClass();
                                activity.runOnUiThread(
                                        new ActivityUiTask(0, 0, activity));
                                Intrinsics.checkNotNull(callback);
                                activity.pendingPayload = callback;
                                JSONObject productsJson = activity.productsJson;
                                Intrinsics.checkNotNull(data);
                                Object productJson = productsJson.get(data);
                                Product selectedProduct =
                                        Product.Companion.from(productJson.toString());
                                Google google = Google.INSTANCE;
                                if (google != null) {
                                    Intrinsics.checkNotNull(selectedProduct);
                                    google.startPurchase(
                                            activity,
                                            selectedProduct,
                                            new DispatchLambda3(
                                                    0, activity, callback));
                                    break;
                                }
                            }
                            break;
                        case 1967798203:
                            if (action.equals("getValue")) {
                                if (data != null) {
                                    ((WebView) ((u5.b_2) this.target).c).loadUrl(data);
                                }
                                break;
                            } else {
                                break;
                            }
                    }
                    break;
                default:
                    Call call = (Call) first;
                    String eventName = (String) second;
                    long time = ((Number) third).longValue();
                    Intrinsics.checkNotNullParameter(call, "eventListenerCall");
                    Intrinsics.checkNotNullParameter(eventName, "eventName");
                    if (Intrinsics.areEqual((Call) this.owner, call)) {
                        ((LinkedHashMap) this.target).put(eventName, Long.valueOf(time));
                    }
            }

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions (such as JSONException) through without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
