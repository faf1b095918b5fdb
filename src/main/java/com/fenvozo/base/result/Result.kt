/*
 * Result describes the outcome of an operation, where the domain string alone decides whether it
 * counts as success, cancel or server error, and errorCode, errorMessage and the optional userInfo
 * string map carry the details. Success and cancel results come from shared companion instances,
 * and server errors are built with makeServerErrorResult. toJSONObject and from write and read the
 * same four keys, and from returns null instead of throwing when the input doesn't parse.
 */
package com.fenvozo.base.result

import android.os.Parcelable
import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

@Parcelize
@Keep
data class Result @JvmOverloads constructor(
    val domain: String,
    val errorCode: Int,
    val errorMessage: String,
    val userInfo: Map<String, String>? = null,
) : Parcelable {
    /**
     * Only the domain is compared, so Result(CancelDomain, 5, "x") still counts as canceled even
     * though its errorCode isn't Canceled.
     */
    @get:Keep
    val isCanceled: Boolean get() = domain == CancelDomain

    @get:Keep
    val isServerError: Boolean get() = domain == ServerErrorDomain

    @get:Keep
    val isSuccessful: Boolean get() = domain == SuccessDomain

    @Keep
    fun toJSONObject(): JSONObject = JSONObject().also { jsonObject ->
        jsonObject.putIgnoreException("domain", this.domain)
        jsonObject.putIgnoreException("errorCode", this.errorCode)
        jsonObject.putIgnoreException("errorMessage", this.errorMessage)
        // A null userInfo leaves the key out entirely, and from then reads it back as null rather
        // than as an empty map.
        this.userInfo?.let { userInfo ->
            jsonObject.putIgnoreException("userInfo", JSONObject().also { jsonObject ->
                userInfo.forEach { (key, value) ->
                    jsonObject.putIgnoreException(key, value)
                }
            })
        }
    }

    @Keep
    override fun toString(): String = "Result(domain='$domain', errorCode=$errorCode, errorMessage='$errorMessage', userInfo=$userInfo)"

    @Keep
    companion object {
        @Keep
        const val SuccessDomain: String = "com.fenvozo.success"
        @Keep
        const val CancelDomain: String = "com.fenvozo.cancel"
        @Keep
        const val ServerErrorDomain: String = "com.fenvozo.server"

        @Keep
        const val Success: Int = 0

        @Keep
        const val Canceled: Int = 10

        @Keep
        const val ServerResponseCodeJSONExceptionKey = -1

        /**
         * Each access returns the same shared instance, so callers make variants with copy, as
         * Resources.update does to attach userInfo.
         */
        val successResult: Result get() = SuccessResult
        val canceledResult: Result get() = CanceledResult

        @Keep
        private val SuccessResult = Result(SuccessDomain, Success, "Success")

        @Keep
        private val CanceledResult = Result(CancelDomain, Canceled, "Canceled")

        @Keep
        fun makeServerErrorResult(code: Int, message: String, userInfo: Map<String, String>? = null): Result {
            return Result(ServerErrorDomain, code, message, userInfo)
        }

        /**
         * Parsing requires domain, errorCode and errorMessage, and userInfo only when the key is
         * present.
         */
        @Keep
        fun from(jsonString: String): Result? = try {
            JSONObject(jsonString).let { jsonObject ->
                Result(
                    domain = jsonObject.getString("domain"),
                    errorCode = jsonObject.getInt("errorCode"),
                    errorMessage = jsonObject.getString("errorMessage"),
                    userInfo = if (!jsonObject.has("userInfo")) null else LinkedHashMap<String, String>().also { map ->
                        jsonObject.getJSONObject("userInfo").let { userInfo ->
                            for (key in userInfo.keys()) {
                                // Every userInfo value is read with getString, and the keys go
                                // into the map in the order that keys() yields them.
                                map[key] = userInfo.getString(key)
                            }
                        }
                    }
                )
            }
        } catch (e: JSONException) {
            // A JSONException caused by malformed text or by a missing required key becomes null,
            // so callers must handle a null result.
            null
        }
    }
}
