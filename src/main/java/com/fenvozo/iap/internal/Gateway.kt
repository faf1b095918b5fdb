/*
 * Builds and sends billing gateway requests and caches the gateway's product list for each market.
 * Each endpoint URL is the configured gateway_url, a versioned path and the configured service_id.
 * JSON bodies are turned into bytes (an empty array when null), tagged with module IAP and passed
 * with a response handler to Network.performRequest, which reports back through the caller's
 * listener. The init and verify calls also add run_type to a non-null body when
 * runningPlatformType is configured. saveStoveProducts stores a response in a per-market
 * preferences file, which restoreProducts later reads and splits into in-app and subscription
 * maps.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.member.auth.TermsCallback
import app.dispatch.LoginCallback
import app.response.ResponseParser
import com.fenvozo.base.network.Response
import org.json.JSONException
import org.json.JSONObject

@Keep
object Gateway {
    private const val ResponseCodeKey = "code"
    private const val ResponseMessageKey = "message"

    private const val DataKey = "data"
    private const val TidKey = "tid"
    private const val SubsYnKey = "subscript_yn"
    private const val DebugMessageKey = "debug_message"

    @Keep
    enum class IAPServerResponse private constructor(val value: Int) {
        SubsSkip(2),
        SuccessButMemberNoMismatch(3),
        SuccessButGuidMismatch(4),
        WaitingVerify(10),
        WaitingSupply(11),
        WaitingNoti(12)

    }

    /**
     * Public key names that callers use to build request bodies and read product JSON;
     * restoreProducts also indexes cached items by MarketProductIdKey.
     */
    const val ServiceOrderIdKey = "service_order_id"
    const val MarketServiceIdKey = "market_service_id"
    const val PurchaseDataKey = "purchase_data"
    const val ReservedKey = "reserved"
    const val OoapTypeKey = "ooap_type"

    const val ProductIdKey = "product_id"
    const val TitleOnMarketKey = "title_on_market"
    const val PriceOnMarketKey = "price_on_market"
    const val CurrencyOnMarketKey = "currency_on_market"
    const val MarketProductIdKey = "market_product_id"
    const val MarketPrice = "market_price"
    const val PriceLimitCodeKey = "price_limit_code"
    const val PayTypeCodeKey = "pay_type_code"

    private fun Activity.getServerProducts(marketCode: String): String {
        // The file name includes marketCode, so each market has its own cache, which
        // saveStoveProducts writes to under the key product.
        val preferences: SharedPreferences = getSharedPreferences("com.fenvozo.iap.$marketCode.products", Activity.MODE_PRIVATE)
        // A missing entry or a null read becomes an empty string, which restoreProducts treats as
        // no cache.
        return preferences.get(applicationContext, "product", "") ?: ""
    }

    @Keep
    @JvmStatic
    fun initialize(activity: Activity, headers: MutableMap<String, String>, requestBody: JSONObject?, listener: ((Result, String?) -> Unit)) {
        // With gateway_url G and service_id S this gives G/billing-iap/v3.0/init/S; unset
        // constants default to empty strings, leaving only the path.
        val url = StringBuilder(Constants.get("gateway_url", "")).append("/billing-iap/v3.0/init/").append(Constants.get("service_id", "")).toString()

        // run_type is added only when a body exists and runningPlatformType is non-empty; a null
        // body stays null and is sent as zero bytes.
        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty())
                requestBody.putIgnoreException("run_type", runningPlatformType)
        }

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        val request = Request(url, HttpMethod.POST, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        // The response goes to ResponseParser together with the activity and listener;
        // initializeGoogle differs only in the v4.0 path and the parser's first argument.
        Network.performRequest(request, false, ResponseParser(0, activity, listener))
    }

    @Keep
    @JvmStatic
    fun initializeGoogle(activity: Activity, headers: MutableMap<String, String>, requestBody: JSONObject?, listener: ((Result, String?) -> Unit)) {
        val url = StringBuilder(Constants.get("gateway_url", "")).append("/billing-iap/v4.0/init/").append(Constants.get("service_id", "")).toString()

        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty())
                requestBody.putIgnoreException("run_type", runningPlatformType)
        }

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        val request = Request(url, HttpMethod.POST, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        Network.performRequest(request, false, ResponseParser(1, activity, listener))
    }

    @Keep
    @JvmStatic
    fun verify(activity: Activity, verifyType: VerifyType, receipt: Receipt, headers: MutableMap<String, String>, requestBody: JSONObject?, listener: ((Result, Response?, String, String?) -> Unit)) {
        val gatewayUrl = Constants.get("gateway_url", "")
        val serviceId = Constants.get("service_id", "")


        // The enum name of verifyType becomes a path segment, giving
        // G/billing-iap/v3.0/verify/<name>/S.
        val url = StringBuilder(gatewayUrl)
            .append("/billing-iap/v3.0/verify/")
            .append(verifyType.name)
            .append('/')
            .append(serviceId)
            .toString()

        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty())
                requestBody.putIgnoreException("run_type", runningPlatformType)
        }

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        val request = Request(url, HttpMethod.POST, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        // The receipt is handed to the response handler along with the listener.
        Network.performRequest(request, false, VerifyResponseHandler(activity, receipt, listener))
    }

    @Keep
    @JvmStatic
    fun verifyGoogle(activity: Activity, receipt: Receipt, headers: MutableMap<String, String>, requestBody: JSONObject?, listener: ((Result, Response?, String, String?) -> Unit)) {
        // Unlike verify, the v4.0 path carries no verify type, and the response goes to
        // VerifyResponseHandlerAlt instead.
        val url = StringBuilder(Constants.get("gateway_url", ""))
            .append("/billing-iap/v4.0/verify/")
            .append(Constants.get("service_id", ""))
            .toString()

        requestBody?.let {
            val runningPlatformType = Constants.get("runningPlatformType", "")
            if (runningPlatformType.isNotEmpty())
                requestBody.putIgnoreException("run_type", runningPlatformType)
        }

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        val request = Request(url, HttpMethod.POST, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        Network.performRequest(request, false, VerifyResponseHandlerAlt(activity, receipt, listener))
    }

    @Keep
    @JvmStatic
    fun item(activity: Activity, marketCode: String, languageCode: String, countryCode: String, headers: MutableMap<String, String>, requestBody: JSONObject?, listener: (Result, Map<String, JSONObject>, Map<String, JSONObject>) -> Unit) {
        // marketCode goes into the path, and the language and country codes go into the language
        // and nation query parameters, inserted as given.
        val url = "${Constants.get("gateway_url", "")}/billing-iapitem/v3.0/item/iap/$marketCode/${Constants.get("service_id", "")}/list?language=$languageCode&nation=$countryCode"

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        // The request is sent as GET, yet the body bytes and JSON content type are still passed to
        // Request.
        val request = Request(url, HttpMethod.GET, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        // LoginCallback also receives marketCode, and the listener expects two maps of product
        // JSON keyed by identifier.
        Network.performRequest(request, false, LoginCallback(activity, marketCode, listener, 12))
    }

    @Keep
    @JvmStatic
    fun voided(headers: MutableMap<String, String>, requestBody: JSONObject?, listener: (Result, JSONObject?) -> Unit) {
        // Same base and service_id as the other item call but with no market segment, ending in
        // voidedlist.
        val url = "${Constants.get("gateway_url", "")}/billing-iapitem/v3.0/item/iap/${Constants.get("service_id", "")}/voidedlist"

        val bytes = (requestBody?.toString() ?: "").toByteArray()
        val request = Request(url, HttpMethod.GET, bytes, "application/json", headers).setModule("IAP").setVersion("2.9.0")

        @Suppress("UNCHECKED_CAST")
        Network.performRequest(request, false, TermsCallback(listener as (Any?, Any?) -> Unit, 3))
    }

    @Throws(JSONException::class)
    fun restoreProducts(activity: Activity, marketCode: String, result: Result, listener: (Result, Map<String, JSONObject>, Map<String, JSONObject>) -> Unit) {
        val subscripts: MutableMap<String, JSONObject> = mutableMapOf()
        val inapps: MutableMap<String, JSONObject> = mutableMapOf()
        val products = activity.getServerProducts(marketCode)

        if (products.isNotEmpty()) {
            val jsonArray = JSONObject(products).getJSONArray(DataKey)
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)

                val productIdentifier = item.getString(MarketProductIdKey)
                // An item with subscript_yn "Y" goes to subscripts, while a missing value or
                // exactly "N" goes to inapps; only "N" counts as in-app, so "n" is a subscription,
                // and a repeated product ID keeps the later item.
                val subscriptionType = item.optString(SubsYnKey, "N")

                if (subscriptionType != "N") {
                    subscripts[productIdentifier] = item
                } else {
                    inapps[productIdentifier] = item
                }
            }
            // Cached data overrides the passed result, so success is reported even when the
            // caller's result was a failure; the listener receives inapps before subscripts.
            listener(Result.successResult, inapps, subscripts)
        } else {
            // With nothing cached, the caller's result is forwarded along with two empty maps.
            listener(result, inapps, subscripts)
        }
    }

    fun saveStoveProducts(activity: Activity, marketCode: String, response: JSONObject) {
        // The whole response is stored as one string; restoreProducts later reads its data array,
        // so the stored response must have that shape.
        activity.getSharedPreferences("com.fenvozo.iap.$marketCode.products", Activity.MODE_PRIVATE).put(activity.applicationContext, "product", response.toString())
    }
}
