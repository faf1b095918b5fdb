/*
 * Continues a Google Play purchase after a readiness check. On a successful Result it logs the
 * check, gathers default headers and builds a JSON body describing the market, the player's game
 * profile, the product and optional order data. It then calls Gateway.initializeGoogle with a
 * mode-0 GoogleLoginLambda as the next step. A failed Result goes straight to the stored callback.
 * The callback, activity, product and product details move down the chain unchanged, so the same
 * callback ends the flow.
 */
package app.dispatch;

import android.app.Activity;

import com.fenvozo.auth.AccessToken;
import com.fenvozo.auth.Auth;
import com.fenvozo.auth.GameProfile;
import com.fenvozo.auth.User;
import com.fenvozo.base.json.StoveJSONObjectKt;
import com.fenvozo.base.log.Logger;
import com.fenvozo.base.result.Result;
import com.fenvozo.iap.Optional;
import com.fenvozo.iap.Product;
import com.fenvozo.iap.google.Google;
import com.fenvozo.iap.internal.Gateway;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import com.android.billingclient.api.ProductDetails;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ReadyToPurchaseLambda extends Lambda implements Function1 {

    public final Google google;
    public final Product product;
    public final Activity activity;
    public final String serviceOrderId;
    public final Optional optional;
    /**
     * This must be a Kotlin Lambda that is also a Function1, since it is cast to both types.
     */
    public final Lambda callback;
    /**
     * It is not read here and is only forwarded, so the purchase launcher further down receives
     * the product details.
     */
    public final ProductDetails billing;

    public ReadyToPurchaseLambda(Google google, Product product, Activity activity, String orderId, Optional optional, Function1 function1, ProductDetails params) {
        super(1);
        this.google = google;
        this.product = product;
        this.activity = activity;
        this.serviceOrderId = orderId;
        this.optional = optional;
        this.callback = (Lambda) function1;
        this.billing = params;
    }

    @Override
    public final Object invoke(Object p1) {
        Result result = (Result)p1;
        Intrinsics.checkNotNullParameter(result, "result");
        if (result.isSuccessful()) {
            Logger.traceWithDefaults(Logger.INSTANCE, null, "Google.startPurchaseInternal", CollectionsKt.arrayListOf("checkReadyToPurchase"), MapsKt.mapOf(new Pair[]{new Pair("product_id", this.product.getStoveProductId()), new Pair("product_identifier", this.product.getProductIdentifier()), new Pair("result", result.toJSONObject())}), null, 17);
            Map headersMap = this.google.getDefaultHeader(this.google, this.activity);
            JSONObject jsonObject = new JSONObject();
            StoveJSONObjectKt.putIgnoreException(jsonObject, "market_code", "GOOGLE_PLAY");
            StoveJSONObjectKt.putIgnoreException(jsonObject, "delivery_method", "NOTI");
            StoveJSONObjectKt.putIgnoreException(jsonObject, "language", this.google.getLanguageCode(this.google));
            StoveJSONObjectKt.putIgnoreException(jsonObject, "nation", this.google.getCountryCode(this.google));
            AccessToken token = Auth.getAccessToken();
            // world_id and character_no are added only when the access token, its user and the
            // game profile all exist, and each only when its own value is non-null. Otherwise the
            // body lacks those keys.
            if (token != null) {
                User user = token.getUser();
                if (user != null) {
                    GameProfile gameProfile = user.getGameProfile();
                    if (gameProfile != null) {
                        String world = gameProfile.getWorld();
                        if (world != null) {
                            StoveJSONObjectKt.putIgnoreException(jsonObject, "world_id", world);
                        }
                        Number charNo = gameProfile.getCharacterNumber();
                        if (charNo != null) {
                            // The character number is sent as a long, whatever Number subtype the
                            // profile returns.
                            StoveJSONObjectKt.putIgnoreException(jsonObject, "character_no", charNo.longValue());
                        }
                    }
                }
            }
            StoveJSONObjectKt.putIgnoreException(jsonObject, "product_id", this.product.getStoveProductId());
            String typeName = this.product.getType().name();
            // Locale.US keeps the upper-casing independent of the device locale. Under a Turkish
            // default locale, for example, a lowercase i would become a dotted capital İ and the
            // code would no longer match.
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "US");
            String upperCase = typeName.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            StoveJSONObjectKt.putIgnoreException(jsonObject, "pay_type_code", upperCase);
            StoveJSONObjectKt.putIgnoreException(jsonObject, "currency_on_market", this.product.getPriceCurrencyCode());
            StoveJSONObjectKt.putIgnoreException(jsonObject, "price_on_market", this.product.getPriceAmountMicros());
            StoveJSONObjectKt.putIgnoreException(jsonObject, "title_on_market", this.product.getLocalizedTitle());
            StoveJSONObjectKt.putIgnoreException(jsonObject, "market_price", this.product.getPrice());

            // service_order_id, price_limit_code and reserved are optional. A null order id, a
            // null Optional or a null field leaves that key out of the body.
            String orderId = this.serviceOrderId;
            if (orderId != null) {
                StoveJSONObjectKt.putIgnoreException(jsonObject, "service_order_id", orderId);
            }

            Optional optional = this.optional;
            if (optional != null) {
                String userLimitCode = optional.getUserLimitCode();
                if (userLimitCode != null) {
                    StoveJSONObjectKt.putIgnoreException(jsonObject, "price_limit_code", userLimitCode);
                }

                String reserved = optional.getReserved();
                if (reserved != null) {
                    StoveJSONObjectKt.putIgnoreException(jsonObject, "reserved", reserved);
                }
            }

            Function1 cb = (Function1)this.callback;
            // The arguments follow the order that GoogleLoginLambda's purchase constructor
            // expects: Google, product, callback, product details, activity.
            Gateway.initializeGoogle(this.activity, headersMap, jsonObject, new GoogleLoginLambda(this.google, this.product, cb, this.billing, this.activity));
        } else {
            ((Function1)this.callback).invoke(result);
        }

        // Unit is returned in both branches, so the outcome reaches the caller only through the
        // callback.
        return Unit.INSTANCE;
    }
}
