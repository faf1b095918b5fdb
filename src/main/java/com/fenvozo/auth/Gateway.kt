/*
 * Builds and sends the HTTP requests for captcha, auth, member and game-withdrawal endpoints. Each
 * method joins serverUrl with a fixed path, turns any JSON body into bytes and tags the Request
 * with module "Auth" and a version. It then hands the request to Network.performRequest, along
 * with a per-endpoint handler that turns the reply into the listener's arguments. Callers usually
 * build the headers with makeHeaders and pass them in. The two captcha calls take no headers.
 */
package com.fenvozo.auth

import android.content.Context
import android.net.Uri
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONObject

internal object Gateway {

    /**
     * SDK version, game version and platform type are always set. Authorization is added only for
     * a non-empty token: "abc" gives "bearer abc", and an empty or null token adds nothing.
     * Accept-Language is added whenever language is non-null.
     */
    fun makeHeaders(context: Context, token: String? = null, language: String? = null): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["SDK-Version"] = "2.9.0"
            this["Game-Version"] = Utils.getAppVersion(context)
            this["platform-type"] = "MOBILE"
            token?.let {
                if (it.isNotEmpty()) {
                    this["authorization"] = "bearer $it"
                }
            }
            language?.let {
                this["Accept-Language"] = it
            }
        }
    }

    /**
     * Sends an empty body, an empty content type and an empty header map. The trailing 7 is passed
     * through to Request as given. CaptchaResponseHandler gives the listener a Result and two
     * strings.
     */
    fun reloadCaptcha(serverUrl: String, listener: (Result, String?, String?) -> Unit) {
        val request = Request(
            "$serverUrl/blockchecker/v1.0/captcha/reload",
            HttpMethod.POST,
            byteArrayOf(),
            "",
            mapOf(),
            7
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, CaptchaResponseHandler(listener))
    }

    /**
     * Built the same way as reloadCaptcha, but with the keys path and a different handler,
     * CaptchaResponseCallback.
     */
    fun fetchCaptcha(serverUrl: String, listener: (Result, String?, String?) -> Unit) {
        val request = Request(
            "$serverUrl/blockchecker/v1.0/captcha/keys",
            HttpMethod.POST,
            byteArrayOf(),
            "",
            mapOf(),
            7
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, CaptchaResponseCallback(listener))
    }

    /**
     * The body is the UTF-8 JSON text of requestBody. ReturnCodeCallback reports only a Result.
     */
    fun wakeup(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val request = Request(
            "$serverUrl/mauth/v2/wakeup",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, ReturnCodeCallback(listener))
    }

    fun unregisterCancel(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        val request = Request(
            "$serverUrl/mmember/v2/unregister/cancel",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        // Same listener shape as wakeup, but the reply goes through ReturnCodeResultHandler
        // instead.
        Network.performRequest(request, false, ReturnCodeResultHandler(listener))
    }

    fun tempCode(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result, String?) -> Unit) {
        // The request is sent with the caller's headers
        val request = Request(
            "$serverUrl/mauth/v4/tempcode",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        // TempCodeResponseHandler gives the listener a Result and one optional string.
        Network.performRequest(request, false, TempCodeResponseHandler(listener))
    }

    fun validAuthCode(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result, String?) -> Unit) {
        val request = Request(
            "$serverUrl/mauth/v3/valid_authcode",
            HttpMethod.POST,
            requestBody.toString().toByteArray(Charsets.UTF_8),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        // RefreshTokenResponseHandler gives the listener a Result and one optional string.
        Network.performRequest(request, false, RefreshTokenResponseHandler(listener))
    }

    fun withdrawal(serverUrl: String, headers: Map<String, String>, listener: (Result) -> Unit) {
        val url = "$serverUrl/mmember/v2/platform/withdrawal"
        // Sends no body, yet still declares a JSON content type. Only the headers carry request
        // data.
        val request = Request(
            url,
            HttpMethod.POST,
            byteArrayOf(),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, ReturnCodeVoidHandler(listener))
    }

    fun restrict(serverUrl: String, headers: Map<String, String>, banCd: String, appId: String, language: String, listener: (Result, String?) -> Unit) {
        // appendQueryParameter percent-encodes each value, so spaces or '&' in banCd, appId or
        // language cannot break the query.
        val url = Uri.parse("$serverUrl/mauth/v4/restrict").buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", language)
            .build()
            .toString()

        val request = Request(
            url,
            HttpMethod.GET,
            byteArrayOf(),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, MessageResponseHandler(listener))
    }

    fun checkGameWithdraw(serverUrl: String, headers: Map<String, String>, requestBody: JSONObject, listener: (Result) -> Unit) {
        // service_id is read from Constants on every call and placed into the path as it stands.
        // toByteArray() defaults to UTF-8, matching the other calls.
        val request = Request(
            "$serverUrl/gc/v1.1/mobile/check/${Constants.get("service_id", "")}",
            HttpMethod.POST,
            requestBody.toString().toByteArray(),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(
            request,
            false,
            WithdrawResponseCallback(listener)
        )
    }

    fun cancelGameWithdraw(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit
    ) {
        // Unlike restrict, service_id is joined into the query string directly, without Uri
        // encoding.
        val url = "$serverUrl/stove-terms/v3.0/withdraw/cancel?service_id=${
            Constants.get(
                "service_id",
                ""
            )
        }"

        // A DELETE that carries a JSON body. SuccessCodeResponseCallback reports only a Result.
        val request = Request(
            url,
            HttpMethod.DELETE,
            requestBody.toString().toByteArray(),
            "application/json",
            headers
        ).setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, SuccessCodeResponseCallback(listener))
    }
}
