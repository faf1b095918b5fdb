/*
 * Two optional text fields with a JSON form: from parses a JSON string, and toJSONObject writes
 * the same two keys back, so the two are meant to round-trip.
 */
package com.fenvozo.iap

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class Optional(val userLimitCode: String?, val reserved: String?) {

    @Keep
    companion object {

        private const val UserLimitCodeKey = "userLimitCode"

        private const val ReservedKey = "reserved"

        @Keep
        fun from(jsonString: String): Optional? {
            // A missing key gives a null field, while text that is not a JSON object gives a null
            // result: {"userLimitCode":"A1"} yields userLimitCode A1 with reserved null, and
            // "oops" yields null.
            return try {
                val jsonObject = JSONObject(jsonString)
                Optional(
                    userLimitCode = if (jsonObject.has(UserLimitCodeKey)) jsonObject.getString(UserLimitCodeKey) else null,
                    reserved = if (jsonObject.has(ReservedKey)) jsonObject.getString(ReservedKey) else null
                )
            } catch (e: JSONException) {
                null
            }
        }
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(UserLimitCodeKey, userLimitCode)
        jsonObject.putIgnoreException(ReservedKey, reserved)
        return jsonObject
    }

    @Keep
    override fun toString(): String {
        return "Optional(userLimitCode=$userLimitCode, reserved=$reserved)"
    }
}
