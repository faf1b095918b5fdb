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
        V paramsBuilder = new V();
        ProductDetails details = this.productDetails;
        paramsBuilder.a_3 = details;
        if (details.getOneTimePurchaseOfferDetails() != null) {
            details.getOneTimePurchaseOfferDetails().getClass();
            String token = details.getOneTimePurchaseOfferDetails().d;
            if (token != null) {
                paramsBuilder.b = token;
            }
        }
        zzbj.zzc((ProductDetails) paramsBuilder.a_3,
                "ProductDetails is required for constructing ProductDetailsParams.");
        List detailsParams = CollectionsKt.listOf(new com.android.billingclient.api.b_2(paramsBuilder));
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

        ((Function1) this.callback).invoke(Result.Companion.getSuccessResult());

        return Unit.INSTANCE;
    }
}
