/*
 * Defines the internal in-app purchase contract: abstract operations for setup, listeners,
 * purchases, consumption and fetching, plus shared helpers that implementations reach as member
 * extensions. The companion holds JSON and setting keys, a mutable resource map and parseProduct,
 * which turns one server object into a Product. The helpers combine the default locale, Constants
 * and the current Auth access token into the common request body and headers, and isKongError
 * classifies failed server results. Fetch work is handed to ItemPurchaseAction and
 * VoidedPurchasesAction on the default thread.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.iap.Optional
import com.fenvozo.iap.Product
import com.fenvozo.iap.ProductState
import com.fenvozo.iap.ProductType
import com.fenvozo.iap.PurchaseDetail
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

@Keep
internal interface IAP {

    companion object {
        internal const val ModuleName = "IAP"
        /**
         * Holds the same "customerSupport" value as the CustomerSupport action name in
         * JavaScriptInterface; the two are separate literals, so keep them equal.
         */
        @Keep
        @JvmStatic
        val CustomerSupport: Map<String, String> = mapOf("userAction" to "customerSupport")
        @Keep
        internal const val IAPDeliveryMethodSettingKey = "com.fenvozo.iap.delivery_method"
        /**
         * Process-wide and mutable: any assignment is seen by every reader of IAP.iapResourceMap;
         * it starts empty.
         */
        @Keep
        var iapResourceMap: Map<String, String> = mapOf()

        @Keep
        internal const val ResponseCodeKey = "responseCode"
        @Keep
        internal const val DebugMessageKey = "debugMessage"
        @Keep
        internal const val EShopUrlKey = "eshop_url"
        @Keep
        internal const val ProductIdKey = "product_id"
        @Keep
        internal const val UseCustomBillingGuidKey = "use_custom_billing_guid"
        @Keep
        internal const val ServerUrlKey = "gateway_url"
        @Keep
        internal const val ServiceIdKey = "service_id"
        @Keep
        internal const val IAPDeliveryMethodKey = "iap_delivery_method"
        @Keep
        internal const val GiftYnKey = "gift_yn"
        @Keep
        internal const val LimitYnKey = "limit_yn"
        @Keep
        internal const val IAPOoapMode = "iap_ooap_mode"

        /**
         * The caller supplies the type and its own service product id; missing text fields become
         * empty strings through optString.
         */
        @JvmStatic
        fun parseProduct(productType: ProductType, serviceProductId: String, jObject: JSONObject): Product {
            // Price is kept as raw text and as micro-units, e.g. "1.99" gives 1990000.0, and a
            // missing price gives NaN; gift and limit flags are true for any value but "N", so an
            // absent flag is false.
            return Product(
                productType,
                serviceProductId,
                jObject.optString(ProductIdKey),
                jObject.optString("product_name"),
                jObject.optString("product_desc"),
                jObject.optString("price"),
                jObject.optString("currency"),
                jObject.optDouble("price").times(1000000L),
                ProductState.Available,
                jObject.optString(GiftYnKey, "N") != "N",
                jObject.optString(LimitYnKey, "N") != "N",
                false,
                "",
                emptyList()
            )
        }
    }

    /**
     * As member extensions inside the interface, these helpers are callable only where an IAP is
     * the dispatch receiver, such as in an implementing class; this one defaults to false.
     */
    @Keep
    fun IAP.useCustomBillingGUID(): Boolean {
        return Constants.get(UseCustomBillingGuidKey, false)
    }

    @Keep
    fun IAP.getLanguageCode(): String {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country

        // Returns only the language part of the default locale, e.g. "en" for en_US;
        // getDefaultHeader adds the region from getCountryCode.
        return if (language != null && country != null) {
            language
        } else {
            Constants.get("lang", "ko")
        }
    }


    @Keep
    fun IAP.getCountryCode(): String {
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        val regex = "[0-9]{3}".toRegex()

        // Numeric region codes fall back to the configured nation
        val containsNumber = regex.findAll(country!!).count() > 0

        // E.g. en_US gives "US"; es_419 has three digits and yields the "nation" constant, "KR"
        // when unset; a locale with no region yields an empty string.
        return when {
            containsNumber -> Constants.get("nation", "KR")
            language != null -> country
            else -> Constants.get("nation", "KR")
        }
    }

    /**
     * Reads the signed-in user from Auth, so it throws NullPointerException when there is no
     * access token.
     */
    @Keep
    fun IAP.getDefaultBody(marketCode: String, cashGuid: String, deliveryMethod: DeliveryMethod, languageCode: String, countryCode: String): JSONObject {
        return JSONObject().apply {
            putIgnoreException("market_code", marketCode)
            putIgnoreException("guid", cashGuid)
            putIgnoreException("delivery_method", deliveryMethod.name)
            putIgnoreException("language", languageCode)
            putIgnoreException("nation", countryCode)
            Auth.getAccessToken()!!.user.let { user ->
                putIgnoreException("user_id", user.userId)

                // world_id and character_no are sent only when the game profile and that value
                // exist; the character number is converted to Long.
                user.gameProfile?.let { gameProfile ->
                    gameProfile.world?.let { world ->
                        putIgnoreException("world_id", world)
                    }

                    gameProfile.characterNumber?.let { characterNumber ->
                        putIgnoreException("character_no", characterNumber.toLong())
                    }
                }
            }
        }
    }

    @Keep
    fun IAP.getDefaultHeader(activity: Activity): Map<String, String> {
        val token = Auth.getAccessToken()?.token
        // E.g. "en-US", or "es-KR" for es_419 when the nation constant is unset.
        val nation = getLanguageCode() + "-" + getCountryCode()
        val osVersion = Build.VERSION.SDK_INT.toString()
        // Same SDK version literal as JavaScriptInterface.getVersion; change both together.
        val sdkVersion = "2.9.0"
        val gds = Constants.get("gds", "")
        val sdkLanguage = Localization.getLanguageString(activity)

        return mapOf(
            "Authorization" to "Bearer $token",
            "Accept-Language" to nation,
            "OS-Version" to osVersion,
            "SDK-Version" to sdkVersion,
            "gds-info" to gds,
            "SDK-Language" to sdkLanguage
        )
    }

    @Keep
    fun IAP.isKongError(result: Result, response: Response?): Boolean {
        // Only a server error can qualify: it does with status 401, 403 or 500 or error code -1,
        // and let returns that verdict at once. E.g. status 404 with code 0 gives false; with a
        // null response only -1 can match.
        if (result.isServerError) (
                (response?.statusCode == 401)
                        || (response?.statusCode == 403)
                        || (response?.statusCode == 500)
                        || (result.errorCode == -1)
                ).let { return it }
        return false
    }

    /**
     * Returns whatever runOnDefaultThread returns; the in-projected listener also accepts
     * functions with broader parameter types.
     */
    @Keep
    fun IAP.fetchStoveProducts(
        gameActivity: Activity,
        marketCode: String,
        languageCode: String,
        countryCode: String,
        listener: Function4<in Result, in List<Product>, in String, in String, *>
    ) = ThreadHelper.runOnDefaultThread(
        ItemPurchaseAction(
            this,
            gameActivity,
            marketCode,
            languageCode,
            countryCode,
            listener
        )
    )

    @Keep
    fun IAP.fetchVoidedPurchases(gameActivity: Activity, listener: Function2<in Context, in Result, *>) =
        ThreadHelper.runOnDefaultThread(VoidedPurchasesAction(this, gameActivity, listener))

    @Keep
    fun initialize(listener: (result: Result) -> Unit)

    @Keep
    fun flush(): Boolean

    @Keep
    fun setListener(listener: (result: Result, productOrNot: Product?, purchaseDetailOrNot: PurchaseDetail?) -> Unit)

    @Keep
    fun addListener(listener: (result: Result, productOrNot: Product?, purchaseDetailOrNot: PurchaseDetail?) -> Unit)

    @Keep
    fun removeListener(listener: (result: Result, productOrNot: Product?, purchaseDetailOrNot: PurchaseDetail?) -> Unit)

    @Keep
    fun setCustomBillingGUID(guid: String)

    @Keep
    fun startPurchase(activity: Activity, product: Product, listener: (result: Result) -> Unit)

    @Keep
    fun startPurchase(activity: Activity, product: Product, serviceOrderId: String?, optional: Optional?, listener: (result: Result) -> Unit)

    @Keep
    fun consume(product: Product, listener: (result: Result) -> Unit)

    @Keep
    fun fetchProducts(listener: (result: Result, products: List<Product>?) -> Unit)

    @Keep
    fun fetchVoidedPurchases(listener: (result: Result, voidedPurchases: JSONArray?) -> Unit)

    @Keep
    fun handleVoidedPurchases(activity: Activity, listener: (result: Result) -> Unit)
}
