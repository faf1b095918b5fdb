package app.dispatch;

import android.app.Activity;
import android.util.Base64;

import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class GooglePlayPurchaseLauncher extends Lambda implements Function0 {

    public final ProductDetails productDetails;

    public final String transactionId;

    public final Product product;

    public final Google google;

    public final Activity activity;

    public final Lambda callback;

    public GooglePlayPurchaseLauncher(
            ProductDetails productDetails,
            String transactionId,
            Product product,
            Google google,
            Activity activity,
            Function1 callback) {
        super(0);
        this.productDetails = productDetails;
        this.transactionId = transactionId;
        this.product = product;
        this.google = google;
        this.activity = activity;
        this.callback = (Lambda) callback;
    }

    @Override
    public final Object invoke() {
        String encodedTransactionId;
        List detailsParams = CollectionsKt.listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(this.productDetails).build());
        ArrayList paramsList = new ArrayList<>(detailsParams);
        String tid = this.transactionId;
        if (tid != null) {
            byte[] bytes = tid.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            encodedTransactionId = Base64.encodeToString(bytes, 2);
        } else {
            encodedTransactionId = null;
        }
        Logger logger = Logger.INSTANCE;
        ArrayList tags = CollectionsKt.arrayListOf("call");
        Pair[] pairs =
                {
                    new Pair("market_code", "GOOGLE_PLAY"),
                    new Pair("tid", tid != null ? tid : ""),
                    new Pair("product_id", this.product.getProductIdentifier()),
                    new Pair(
                            "stove_product_id",
                            this.product.getStoveProductId()),
                    new Pair(
                            "product_type",
                            this.product
                                    .getType()
                                    .name()
                                    .toUpperCase(Locale.ROOT)),
                    new Pair(
                            "price", this.product.getPrice()),
                    new Pair(
                            "currency",
                            this.product.getPriceCurrencyCode())
                };
        Logger.traceWithDefaults(
                logger,
                null,
                "GooglePlay.MarketPurchase",
                tags,
                MapsKt.mapOf(pairs),
                null,
                17);
        BillingClient billingClient = this.google.billingClient;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .setObfuscatedAccountId(encodedTransactionId)
                .build();
        billingClient.launchBillingFlow(this.activity, flowParams);

        ((Function1) this.callback).invoke(Result.Companion.getSuccessResult());

        return Unit.INSTANCE;
    }
}
