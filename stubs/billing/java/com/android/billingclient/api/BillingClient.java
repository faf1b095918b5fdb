package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's BillingClient (library 7.1.1), whose Play Store service can't be reached here
 * (the real client answers BILLING_UNAVAILABLE under Robolectric). It takes the library class's place on the class
 * path; the rest of the library (params, results, Purchase, ProductDetails) stays real. Only the members the SDK
 * calls. In memory, device-wide like Play: the products set up for the app ({@link #catalogue}) and the purchases
 * held until consumed. It ANSWERS UNPAID: a purchase it starts stays PENDING and is not held; only test code may set
 * {@link #pay}, then purchases complete as PURCHASED. Params are read through the library's own accessors of 7.1.1.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3, FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1,
            SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8, NETWORK_ERROR = 12;
    }

    /** Play console stand-in: product id -> {title, price in micros, currency}. */
    public static final Map<String, Object[]> catalogue = new ConcurrentHashMap<>();
    /** Paid purchases held until consumed, by purchase token. */
    public static final Map<String, Purchase> held = new ConcurrentHashMap<>();
    /** Test code only: purchases complete as paid while set. */
    public static volatile boolean pay;
    private static final AtomicLong orders = new AtomicLong();

    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Builder b) { packageName = b.context.getPackageName(); listener = b.listener; }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private Builder(Context context) { this.context = context; }
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases(PendingPurchasesParams p) { return this; }
        public BillingClient build() { return new BillingClient(this); }
    }

    /** Whether a paid purchase with this token, made for this obfuscated account id, is held. */
    public static boolean isPaid(String purchaseToken, String accountId) {
        Purchase p = held.get(purchaseToken);
        return p != null && p.getAccountIdentifiers() != null && accountId.equals(p.getAccountIdentifiers().getObfuscatedAccountId());
    }

    static BillingResult result(int code, String message) { return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build(); }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener l) {
        ready = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> owned = new ArrayList<>(held.values());
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        try {
            for (Object o : params.zza()) {
                String id = ((QueryProductDetailsParams.Product) o).zza();
                Object[] p = catalogue.get(id);
                if (p == null) continue;
                JSONObject offer = new JSONObject().put("priceAmountMicros", p[1]).put("priceCurrencyCode", p[2])
                    .put("formattedPrice", p[2] + " " + ((Long) p[1] / 1_000_000.0));
                found.add(new ProductDetails(new JSONObject().put("productId", id).put("type", "inapp").put("title", p[0])
                    .put("name", p[0]).put("description", p[0]).put("oneTimePurchaseOfferDetails", offer).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) params.zzh().get(0)).zza();
        boolean paid = pay;
        long n = orders.incrementAndGet();
        Purchase purchase;
        try {
            JSONObject json = new JSONObject().put("packageName", packageName)
                .put("productIds", new JSONArray().put(details.getProductId())).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", paid ? 0 : 4).put("purchaseToken", "token-" + n).put("quantity", 1)
                .put("obfuscatedAccountId", params.zzc()).put("acknowledged", false);
            if (paid) json.put("orderId", "GPA.0000-" + n);
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (paid) held.put(purchase.getPurchaseToken(), purchase);
        List<Purchase> list = new ArrayList<>(List.of(purchase));
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        String token = params.getPurchaseToken();
        BillingResult r = held.remove(token) != null ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        main.post(() -> l.onConsumeResponse(r, token));
    }
}
