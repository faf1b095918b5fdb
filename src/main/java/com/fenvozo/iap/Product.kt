/*
 * Holds one store product as parsed from, and written back to, JSON. from needs every key and
 * returns null if any key is missing, has the wrong type, or if the type or state number matches
 * no enum constant. toJSONObject writes the same keys and stores both enums by ordinal, so a
 * product round-trips only while the declaration order of ProductType and ProductState stays
 * fixed. state is the one mutable field.
 */
package com.fenvozo.iap

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
data class Product(
    val type: ProductType,
    val productIdentifier: String,
    val stoveProductId: String,
    val localizedTitle: String,
    val localizedDescription: String,
    val price: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Double,
    var state: ProductState,
    val isGift: Boolean,
    val isLimit: Boolean,
    val isRewarded: Boolean,
    val subscriptionPeriod: String,
    val freeTrialPeriods: List<String>,
) {

    @Keep
    companion object {

        private const val TypeKey = "type"

        private const val ProductIdentifierKey = "productIdentifier"

        private const val StoveProductIdKey = "stoveProductId"

        private const val LocalizedTitleKey = "localizedTitle"

        private const val LocalizedDescriptionKey = "localizedDescription"

        private const val PriceKey = "price"

        private const val PriceCurrencyCodeKey = "priceCurrencyCode"

        private const val PriceAmountMicrosKey = "priceAmountMicros"

        private const val StateKey = "state"

        private const val IsGiftKey = "isGift"

        private const val IsLimitKey = "isLimit"

        private const val IsRewardedKey = "isRewarded"

        private const val SubscriptionPeriodKey = "subscriptionPeriod"

        private const val FreeTrialPeriodsKey = "freeTrialPeriods"

        @Keep
        fun from(jsonString: String): Product? {
            return try {
                val jsonObject = JSONObject(jsonString)
                // The number is an enum ordinal: 0 gives inapp and 1 gives subs, while 5 makes
                // from return null straight out of the try expression.
                val type = ProductType.from(jsonObject.getInt(TypeKey)) ?: return null
                val productIdentifier = jsonObject.getString(ProductIdentifierKey)
                val stoveProductId = jsonObject.getString(StoveProductIdKey)
                val localizedTitle = jsonObject.getString(LocalizedTitleKey)
                val localizedDescription = jsonObject.getString(LocalizedDescriptionKey)
                val price = jsonObject.getString(PriceKey)
                val priceCurrencyCode = jsonObject.getString(PriceCurrencyCodeKey)
                // getDouble also accepts a number given as a numeric string; a value of 1990000
                // becomes 1990000.0.
                val priceAmountMicros = jsonObject.getDouble(PriceAmountMicrosKey)
                // Same ordinal rule as type: 2 gives Waiting, and 4 or above gives null.
                val state = ProductState.from(jsonObject.getInt(StateKey)) ?: return null
                val isGift = jsonObject.getBoolean(IsGiftKey)
                val isLimit = jsonObject.getBoolean(IsLimitKey)
                val isRewarded = jsonObject.getBoolean(IsRewardedKey)
                val subscriptionPeriod = jsonObject.getString(SubscriptionPeriodKey)
                // The array must be present even when empty; an empty array gives an empty list,
                // and each element is read through getString.
                val freeTrialPeriodJsonArray = jsonObject.getJSONArray(FreeTrialPeriodsKey)
                val freeTrialPeriods: MutableList<String> = ArrayList()
                for (i in (0 until freeTrialPeriodJsonArray.length())) {
                    val freeTrialPeriod = freeTrialPeriodJsonArray.getString(i)
                    freeTrialPeriods.add(freeTrialPeriod)
                }

                Product(
                    type = type,
                    productIdentifier = productIdentifier,
                    stoveProductId = stoveProductId,
                    localizedTitle = localizedTitle,
                    localizedDescription = localizedDescription,
                    price = price,
                    priceCurrencyCode = priceCurrencyCode,
                    priceAmountMicros = priceAmountMicros,
                    state = state,
                    isGift = isGift,
                    isLimit = isLimit,
                    isRewarded = isRewarded,
                    subscriptionPeriod = subscriptionPeriod,
                    freeTrialPeriods = freeTrialPeriods
                )
            } catch (e: JSONException) {
                // Any missing key or unconvertible value ends up here and yields null instead of a
                // partial product.
                null
            }
        }
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        // Stored as the ordinal, for example subs as 1, which is what from reads back through
        // ProductType.from.
        jsonObject.putIgnoreException(TypeKey, type.ordinal)
        jsonObject.putIgnoreException(ProductIdentifierKey, productIdentifier)
        jsonObject.putIgnoreException(StoveProductIdKey, stoveProductId)
        jsonObject.putIgnoreException(LocalizedTitleKey, localizedTitle)
        jsonObject.putIgnoreException(LocalizedDescriptionKey, localizedDescription)
        jsonObject.putIgnoreException(PriceKey, price)
        jsonObject.putIgnoreException(PriceCurrencyCodeKey, priceCurrencyCode)
        jsonObject.putIgnoreException(PriceAmountMicrosKey, priceAmountMicros)
        // Same ordinal encoding as type, for example Disabled as 3.
        jsonObject.putIgnoreException(StateKey, state.ordinal)
        jsonObject.putIgnoreException(IsGiftKey, isGift)
        jsonObject.putIgnoreException(IsLimitKey, isLimit)
        jsonObject.putIgnoreException(IsRewardedKey, isRewarded)
        jsonObject.putIgnoreException(SubscriptionPeriodKey, subscriptionPeriod)
        // The list is copied in order into a fresh JSONArray, so the JSON does not share the list
        // object.
        val freeTrialPeriodJsonArray = JSONArray()
        for (freeTrialPeriod in freeTrialPeriods) {
            freeTrialPeriodJsonArray.put(freeTrialPeriod)
        }
        jsonObject.putIgnoreException(FreeTrialPeriodsKey, freeTrialPeriodJsonArray)
        return jsonObject
    }

    @Keep
    override fun toString(): String {
        // Unlike the JSON form, type and state print as enum names, so subs shows as 'subs' here
        // but as 1 in toJSONObject.
        return "Product(type='$type', productIdentifier='$productIdentifier', stoveProductId='$stoveProductId', localizedTitle='$localizedTitle', localizedDescription='$localizedDescription', price='$price', priceCurrencyCode='$priceCurrencyCode', priceAmountMicros='$priceAmountMicros', state=$state, isGift=$isGift, isLimit=$isLimit, isRewarded=$isRewarded, subscriptionPeriod=$subscriptionPeriod, freeTrialPeriods=$freeTrialPeriods)"
    }
}
