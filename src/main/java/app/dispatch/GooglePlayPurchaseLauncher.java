package app.dispatch;

import Q2.V;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.internal.play_billing.zzbj;
import com.google.android.gms.internal.play_billing.zzbw;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class GooglePlayPurchaseLauncher extends d6.l_2 implements c6.a_2 {

    public final com.android.billingclient.api.g_2 productDetails;

    public final String transactionId;

    public final Product product;

    public final Google google;

    public final Activity activity;

    public final d6.l_2 callback;

    public GooglePlayPurchaseLauncher(
            com.android.billingclient.api.g_2 productDetails,
            String transactionId,
            Product product,
            Google google,
            Activity activity,
            c6.b_2 callback) {
        super(0);
        this.productDetails = productDetails;
        this.transactionId = transactionId;
        this.product = product;
        this.google = google;
        this.activity = activity;
        this.callback = (d6.l_2) callback;
    }

    @Override
    public final Object invoke() {
        String encodedTransactionId;
        V paramsBuilder = new V();
        com.android.billingclient.api.g_2 details = this.productDetails;
        paramsBuilder.a_3 = details;
        if (details.a() != null) {
            details.a().getClass();
            String token = details.a().d;
            if (token != null) {
                paramsBuilder.b = token;
            }
        }
        zzbj.zzc((com.android.billingclient.api.g_2) paramsBuilder.a_3,
                "ProductDetails is required for constructing ProductDetailsParams.");
        List detailsParams = a1.k_2.r(new com.android.billingclient.api.b_2(paramsBuilder));
        ArrayList paramsList = new ArrayList<>(detailsParams);
        String tid = this.transactionId;
        if (tid != null) {
            byte[] bytes = tid.getBytes(q7.a_2.a);
            d6.k_2.e(bytes, "getBytes(...)");
            encodedTransactionId = Base64.encodeToString(bytes, 2);
        } else {
            encodedTransactionId = null;
        }
        Logger logger = Logger.INSTANCE;
        ArrayList tags = c1.b_2.t("call");
        P5.h[] pairs =
                {
                    new P5.h("market_code", "GOOGLE_PLAY"),
                    new P5.h("tid", tid != null ? tid : ""),
                    new P5.h("product_id", this.product.getProductIdentifier()),
                    new P5.h(
                            "stove_product_id",
                            this.product.getStoveProductId()),
                    new P5.h(
                            "product_type",
                            this.product
                                    .getType()
                                    .name()
                                    .toUpperCase(Locale.ROOT)),
                    new P5.h(
                            "price", this.product.getPrice()),
                    new P5.h(
                            "currency",
                            this.product.getPriceCurrencyCode())
                };
        Logger.traceWithDefaults(
                logger,
                null,
                "GooglePlay.MarketPurchase",
                tags,
                Q5.B_2.J(pairs),
                null,
                17);
        com.android.billingclient.api.a_2 billingClient = this.google.billingClient;
        if (paramsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        Iterator iterator = paramsList.iterator();
        while (iterator.hasNext()) {
            if (((com.android.billingclient.api.b_2) iterator.next()) == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }
        com.android.billingclient.api.c_2 flowParams = new com.android.billingclient.api.c_2();
        flowParams.a =
                !paramsList.isEmpty()
                        && !((com.android.billingclient.api.b_2) paramsList.get(0)).a.d().isEmpty();
        flowParams.b = encodedTransactionId;
        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean noExternalTransactionId = TextUtils.isEmpty(null);
        if (hasOldPurchase && !noExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        flowParams.c = new Z0.g_2(7);
        flowParams.e = new ArrayList<>();
        flowParams.d = zzbw.zzj(paramsList);
        billingClient.b(this.activity, flowParams);

        ((c6.b_2) this.callback).invoke(Result.Companion.getSuccessResult());

        return P5.p_2.a;
    }
}
