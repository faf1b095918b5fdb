/*
 * Wraps an in-app purchase query result as JSON and posts it back to a RepaymentActivity under the
 * stored callback id. The kind field picks the payload: kind 0 takes a Result and a product list
 * and adds each product to the activity's product JSON, showing an error dialog when the query
 * failed. Any other kind takes a Result and a JSONArray of voided purchases and forwards the array
 * as it is.
 */
package app.dispatch;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.RepaymentActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductListCallback extends Lambda implements Function2 {
    public final RepaymentActivity activity;
    public final String callbackId;
    /**
     * Zero selects the product-list branch; every other value selects the voided-purchases branch.
     */
    public final int kind;

    public ProductListCallback(RepaymentActivity repaymentActivity, String callbackId, int kind) {
        // Arity 2 matches the two arguments invoke receives.
        super(2);
        this.kind = kind;
        this.activity = repaymentActivity;
        this.callbackId = callbackId;
    }

    @Override
    public final Object invoke(final Object p02, final Object p1) {
        try {
            final String callbackId = this.callbackId;
            switch (this.kind) {
                case 0: {
                    Result result = (Result) p02;
                    List list = (List) p1;
                    // Both arguments are checked for null before the activity is touched; a null
                    // throws out of invoke.
                    Intrinsics.checkNotNullParameter(result, "iapResult");
                    Intrinsics.checkNotNullParameter(list, "products");
                    RepaymentActivity repaymentActivity = this.activity;
                    if (result.isSuccessful()) {
                        for (Product product : (Iterable<Product>) list) {
                            // Entries are keyed by product identifier, so a repeated identifier
                            // replaces the earlier entry instead of adding a second one.
                            repaymentActivity.getProductsJson().put(product.getProductIdentifier(), product.toJSONObject());
                        }
                    } else {
                        String message = Utils.INSTANCE.getString(repaymentActivity, "stove_iap_try_again");
                        int errorCode = result.getErrorCode();
                        ThreadHelper.INSTANCE.runOnUiThread(new ErrorDialogTask(repaymentActivity, repaymentActivity, errorCode, message, null));
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("result", result.toJSONObject());
                    jSONObject.put("products", repaymentActivity.getProductsJson());
                    // The reply is posted on success and failure alike; after a failure it still
                    // carries whatever the product JSON already held.
                    RepaymentActivity.postOnUiThread(repaymentActivity, callbackId, jSONObject.toString());
                    return Unit.INSTANCE;
                }
                default: {
                    Result result2 = (Result) p02;
                    JSONArray jSONArray = (JSONArray) p1;
                    Intrinsics.checkNotNullParameter(result2, "iapResult");
                    Intrinsics.checkNotNullParameter(jSONArray, "voidedPurchasesList");
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("result", result2.toJSONObject());
                    jSONObject2.put("voided_purchases", jSONArray);
                    String string = jSONObject2.toString();
                    RepaymentActivity.postOnUiThread(this.activity, callbackId, string);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable e) {
            // Checked exceptions such as JSONException leave invoke unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the original throwable propagate unchanged, and the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
