/*
 * Carries the details of one store purchase and turns them into a JSON payload. toPurchaseData
 * maps each field to a snake_case key, and toString gives a readable form that leaves out the
 * price fields.
 */
package com.fenvozo.iap.internal

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject
import java.util.Locale

@Keep
data class Receipt(
    val serviceId: String,
    val tid: String,
    val productIdentifier: String,
    val payTypeCode: String,
    val priceCurrencyCode: String,
    val priceAmountMicros: Double,
    val orderId: String,
    val receiptData: String?,
    val signature: String?,
    val marketPrice: String?
) {
    /**
     * Builds a new object on each call and attempts all nine keys. serviceId is not written, and a
     * null receiptData, signature or marketPrice is written as an empty string.
     */
    fun toPurchaseData(): JSONObject {
        val jo = JSONObject()

        jo.putIgnoreException("tid", tid)
        jo.putIgnoreException(
            "market_product_id", productIdentifier
        )
        // Locale.US keeps the uppercasing independent of the device language, so "abc" becomes
        // "ABC" on any device.
        jo.putIgnoreException(
            "pay_type_code", payTypeCode.uppercase(Locale.US)
        )
        jo.putIgnoreException(
            "currency_on_market", priceCurrencyCode
        )
        // The micros value is sent unscaled: 1990000.0 is written as 1990000.0, not 1.99.
        jo.putIgnoreException(
            "price_on_market", priceAmountMicros
        )
        jo.putIgnoreException(
            "market_order_id", orderId
        )
        jo.putIgnoreException(
            "market_receipt_data", receiptData ?: ""
        )
        jo.putIgnoreException(
            "signature", signature ?: ""
        )
        jo.putIgnoreException(
            "market_price", marketPrice ?: ""
        )

        return jo
    }

    @Keep
    override fun toString(): String {
        // Lists every field except priceCurrencyCode and priceAmountMicros. A null optional field
        // is appended as the text null.
        return buildString {
            append("Receipt(serviceId='")
            append(serviceId)
            append("', tid='")
            append(tid)
            append("', productIdentifier='")
            append(productIdentifier)
            append("', payTypeCode='")
            append(payTypeCode)
            append("', orderId='")
            append(orderId)
            append("', receiptData='")
            append(receiptData)
            append("', signature='")
            append(signature)
            append("', marketPrice='")
            append(marketPrice)
            append("')")
        }
    }
}
