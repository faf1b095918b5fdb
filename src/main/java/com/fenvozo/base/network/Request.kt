package com.fenvozo.base.network

import com.fenvozo.base.json.toMap
import androidx.annotation.Keep
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import kotlin.text.Charsets.UTF_8
import org.json.JSONArray
import org.json.JSONObject

@Keep
data class Request @JvmOverloads constructor(
    val url: String,
    val method: HttpMethod,
    val body: ByteArray = ByteArray(0),
    val contentType: String = "application/x-www-form-urlencoded",
    val headers: Map<String, String> = mapOf(),
    val timeoutSec: Int = defaultTimeoutSec
) {

    internal var module: String = ""
    internal var version: String = ""

    @Keep
    fun setModule(module: String): Request {
        this.module = module
        return this
    }

    @Keep
    fun setVersion(version: String): Request {
        this.version = version
        return this
    }

    /** 지정한 키를 제거한 복사본을 반환하며, 중첩된 JSONObject에도 적용한다. */
    fun JSONObject.removeSensitiveKeys(keysToRemove: List<String>): JSONObject {
        val result = JSONObject(toString())
        for (key in keysToRemove) {
            if (result.has(key)) {
                result.remove(key)
            }
        }
        result.keys().forEachRemaining { key ->
            val value = result.opt(key)
            if (value is JSONObject) {
                result.put(key, value.removeSensitiveKeys(keysToRemove))
            }
        }
        return result
    }

    /**
     * 요청 정보를 JSONObject 형태로 반환
     * */
    @Keep
    fun toJSONObject(id: String): JSONObject {
        val json = JSONObject()

        try {
            json.put("network_id", id)
            json.put("url", url)
            json.put("method", method.name)
            json.put("headers", JSONObject(headers))
            json.put("timeoutSec", timeoutSec)
            json.put("module", module)
            json.put("version", version)

            // An empty body returns here, with no body field of any kind.
            if (body.isEmpty()) {
                return json
            }

            // Trimmed so leading whitespace does not hide a leading { or [. The first character
            // decides the field: body, body_array or body_string.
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
                // A body that looks like JSON but fails to parse is logged and replaced with a
                // placeholder, so the other fields survive.
                Logger.log(
                    LogLevel.ERROR,
                    "Request.toJSONObject",
                    params = mapOf(
                        "body_length" to bodyStr.length
                    ),
                    throwable = e
                )
                json.put("body_string", "[invalid JSON body]")
            }
        } catch (e: Exception) {
            // Any other failure keeps the fields already written and adds an error message.
            json.put("error", "Failed to serialize Request: ${e.message}")
        }

        // user_id, password와 같은 민감 정보 제거
        return json.removeSensitiveKeys(
            listOf(
                "user_id",
                "password",
                "member_id",
                "current_password"
            )
        )
    }

    @Keep
    fun toMap(id: String): Map<String, Any> {
        return toJSONObject(id).toMap()
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Request

        if (url != other.url) return false
        if (method != other.method) return false
        // ByteArray is compared by content; == would compare identity.
        if (!body.contentEquals(other.body)) return false
        if (contentType != other.contentType) return false
        if (headers != other.headers) return false
        if (timeoutSec != other.timeoutSec) return false
        // module and version count too, so requests differing only in them are not equal.
        if (module != other.module) return false
        if (version != other.version) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + body.contentHashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + timeoutSec
        result = 31 * result + module.hashCode()
        result = 31 * result + version.hashCode()
        return result
    }

    @Keep
    override fun toString(): String {
        // user_id, password와 같은 민감 정보 제거
        val sensitiveKeys = listOf(
            "user_id",
            "password",
            "member_id",
            "current_password"
        )
        // A body that is not a JSON object, arrays included, is printed unchanged.
        val safeBody = try {
            val bodyJson = JSONObject(String(body))
            val sanitized = bodyJson.removeSensitiveKeys(sensitiveKeys)
            sanitized.toString()
        } catch (e: Exception) {
            String(body)
        }

        return "Request(url='$url', method=$method, body=$safeBody, contentType='$contentType', headers=$headers, timeoutSec=$timeoutSec, module='$module', version='$version')"
    }

    @Keep
    companion object {
        @Keep
        var defaultTimeoutSec = 30
    }
}
