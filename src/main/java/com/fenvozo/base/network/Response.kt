package com.fenvozo.base.network

import com.fenvozo.base.json.toMap
import androidx.annotation.Keep
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import kotlin.text.Charsets.UTF_8
import org.json.JSONArray
import org.json.JSONObject

@Keep
data class Response(
    val statusCode: Int,
    val elapsedTimeMs: Long,
    val allHeaderFields: Map<String, String>,
    val body: ByteArray
) {

    /** The body as a JSON object, or null when it is not one. */
    val json: JSONObject?
        get() = try { JSONObject(String(body)) } catch (e: org.json.JSONException) { null }

    val isSuccess: Boolean
        get() {
            // Any 2xx code counts: 200 and 204 succeed, while 199 and 304 do not.
            return statusCode in 200..<300
        }

    /**
     * 응답 정보를 JSONObject 형태로 반환
     * - body는 JSON일 경우 JSONObject 또는 JSONArray로 변환 시도하며, 실패 시 문자열로 처리
     */
    @Keep
    fun toJSONObject(id: String): JSONObject {
        val json = JSONObject()

        try {
            json.put("network_id", id)
            json.put("statusCode", statusCode)
            json.put("elapsedTimeMs", elapsedTimeMs)

            json.put("headers", JSONObject(allHeaderFields))

            // An empty body adds no body field; the other fields are still written.
            if (body.isNotEmpty()) {
                // Trimmed so leading whitespace does not hide a leading { or [.
                val bodyStr = body.toString(UTF_8).trim()

                try {
                    when {
                        bodyStr.startsWith("{") -> {
                            json.put("body", JSONObject(bodyStr))
                        }
                        bodyStr.startsWith("[") -> {
                            json.put("body_array", JSONArray(bodyStr))
                        }
                        else -> {
                            json.put("body_string", bodyStr)
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON is logged and replaced with a placeholder, so the status and
                    // headers are still returned.
                    Logger.log(
                        LogLevel.ERROR,
                        "Response.toJSONObject",
                        params = mapOf(
                            "body_string" to bodyStr
                        ),
                        throwable = e
                    )
                    json.put("body_string", "[invalid JSON body]")
                }
            }
        } catch (e: Exception) {
            json.put("error", "Failed to serialize Response: ${e.message}")
        }

        // No sensitive keys are removed here, unlike in Request.toJSONObject.
        return json
    }

    @Keep
    fun toMap(id: String): Map<String, Any> {
        return toJSONObject(id).toMap()
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Response

        if (statusCode != other.statusCode) return false
        if (elapsedTimeMs != other.elapsedTimeMs) return false
        if (allHeaderFields != other.allHeaderFields) return false
        if (!body.contentEquals(other.body)) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Uses the same four fields as equals, with body hashed by content to match contentEquals.
        var result = statusCode
        result = 31 * result + elapsedTimeMs.hashCode()
        result = 31 * result + allHeaderFields.hashCode()
        result = 31 * result + body.contentHashCode()
        return result
    }

    @Keep
    override fun toString(): String {
        return "Response(statusCode=$statusCode, elapsedTimeMs=$elapsedTimeMs, allHeaderFields=$allHeaderFields, body=${String(body)})"
    }
}
