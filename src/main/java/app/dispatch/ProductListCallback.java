package app.dispatch;

import com.fenvozo.base.helper.ThreadHelper;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.Utils;
import com.fenvozo.iap.google.RepaymentActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductListCallback extends d6.l_2 implements c6.c_2 {
    public final RepaymentActivity activity;
    public final String callbackId;
    public final int kind;

    public ProductListCallback(RepaymentActivity repaymentActivity, String callbackId, int kind) {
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
                    d6.k_2.f(result, "iapResult");
                    d6.k_2.f(list, "products");
                    RepaymentActivity repaymentActivity = this.activity;
                    if (result.isSuccessful()) {
                        for (Product product : (Iterable<Product>) list) {
                            repaymentActivity.productsJson.put(product.getProductIdentifier(), product.toJSONObject());
                        }
                    } else {
                        String message = Utils.INSTANCE.getString(repaymentActivity, "stove_iap_try_again");
                        int errorCode = result.getErrorCode();
                        ThreadHelper.INSTANCE.runOnUiThread(new ErrorDialogTask(repaymentActivity, repaymentActivity, errorCode, message, null));
                    }
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("result", result.toJSONObject());
                    jSONObject.put("products", repaymentActivity.productsJson);
                    RepaymentActivity.postOnUiThread(repaymentActivity, callbackId, jSONObject.toString());
                    return P5.p_2.a;
                }
                default: {
                    Result result2 = (Result) p02;
                    JSONArray jSONArray = (JSONArray) p1;
                    d6.k_2.f(result2, "iapResult");
                    d6.k_2.f(jSONArray, "voidedPurchasesList");
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("result", result2.toJSONObject());
                    jSONObject2.put("voided_purchases", jSONArray);
                    String string = jSONObject2.toString();
                    RepaymentActivity.postOnUiThread(this.activity, callbackId, string);
                    return P5.p_2.a;
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
