/*
 * Holds the three identifiers of a purchase and converts them to and from a JSON object under the
 * three private key constants. toJSONObject writes each field and stores null as an empty string,
 * and from reads the fields back. A round trip through both therefore turns a null identifier into
 * an empty string.
 */
package com.fenvozo.iap

import androidx.annotation.Keep

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

@Keep
public data class PurchaseDetail(
    public val transactionId: String?,
    public val marketOrderId: String?,
    public val serviceOrderId: String?,
) {
    @Keep
    public fun toJSONObject(): JSONObject {
        val json = JSONObject()
        // Null fields are stored as "", so from never gives back a null here.
        json.putIgnoreException(TransactionIdKey, transactionId ?: "")
        json.putIgnoreException(MarketOrderIdKey, marketOrderId ?: "")
        json.putIgnoreException(ServiceOrderIdKey, serviceOrderId ?: "")
        return json
    }

    @Keep
    override fun toString(): String {
        return "PurchaseDetail(transactionId='$transactionId', marketOrderId='$marketOrderId', serviceOrderId='$serviceOrderId')"
    }

    @Keep
    companion object {
        @Keep
        public fun from(jsonString: String): PurchaseDetail? {
            // Malformed text or any missing key makes getString or the constructor throw
            // JSONException, and the whole result is then null rather than a partial object.
            return try {
                JSONObject(jsonString).run {
                    PurchaseDetail(
                        transactionId = getString(TransactionIdKey),
                        marketOrderId = getString(MarketOrderIdKey),
                        serviceOrderId = getString(ServiceOrderIdKey)
                    )
                }
            } catch (e: JSONException) {
                null
            }
        }

        private const val TransactionIdKey: String = "transactionId"
        private const val MarketOrderIdKey: String = "marketOrderId"
        private const val ServiceOrderIdKey: String = "serviceOrderId"
    }
}
