/*
 * Builds and sends the HTTP requests behind the email account screens: restriction lookup, login,
 * game sign-in, member registration, password check, change and reset, sign-out and email
 * verification. Each endpoint method joins a path onto the caller's server base, turns the JSON
 * body into UTF-8 bytes, tags the Request with the AuthUI module and SDK version, and passes it to
 * Network.performRequest with a handler object that routes the reply to the listener. The object
 * keeps no mutable state, so calls need no ordering. fetchSanction chains a restricted Result into
 * fetchRestriction, and makeFailResult converts server error JSON into a Result whose extra data
 * depends on the error code.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.net.Uri
import com.fenvozo.auth.ui.AccessTokenResultHandler
import com.fenvozo.auth.ui.CertifiedEmailResponseHandler
import com.fenvozo.auth.ui.CodeMessageResponseHandler
import com.fenvozo.auth.ui.JsonResponseHandler
import com.fenvozo.auth.ui.LoginResponseHandler
import com.fenvozo.auth.ui.MessageResponseHandler
import com.fenvozo.auth.ui.ReturnCodeResponseHandler
import com.fenvozo.auth.ui.ReturnCodeResponseHandler2
import com.fenvozo.auth.ui.SanctionFetchCallback
import com.fenvozo.auth.ui.SessionResponseHandler
import com.fenvozo.auth.ui.StatusResponseHandler
import com.fenvozo.auth.ui.TokenResponseHandler
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import org.json.JSONException
import org.json.JSONObject

internal object MegaGateway {

    val tag = "MegaGateway"

    /**
     * Queries the restriction endpoint for one ban code. The reply goes through
     * MessageResponseHandler and then the SanctionFetchCallback the caller supplies.
     */
    fun fetchRestriction(
        serverUrl: String,
        headers: Map<String, String>,
        banCd: String,
        appId: String,
        langCd: String,
        callback: SanctionFetchCallback,
    ) {
        val uri = Uri.parse("$serverUrl/mauth/v4/restrict")
        // The Uri builder percent-encodes each query value, so ban codes or language tags with
        // reserved characters still reach the server intact.
        val uriWithParams = uri
            .buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", langCd)
            .build()
        val url = uriWithParams.toString()
        // A GET sends no payload, so an empty array is passed to satisfy the Request constructor.
        val body = ByteArray(0)
        val request = Request(url, HttpMethod.GET, body, "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, MessageResponseHandler(callback))
    }

    // Looks up the restriction details for a sanctioned account; falls back to the raw restriction info
    // when it carries no ban code.
    internal fun fetchSanction(
        context: Context,
        serverUrl: String,
        language: String,
        result: Result,
        callback: (Map<String, String>) -> Unit,
    ) {
        // The restriction JSON is parsed before the try block, so a JSONException from a malformed
        // string reaches the caller and skips the fallback below; a missing entry becomes "{}".
        val restrict = JSONObject(result.userInfo?.get("restrict") ?: "{}")
        try {
            // getString throws JSONException when banCd is absent. For example, a missing entry
            // parses as {} and reaches the catch, which returns {"restrict": "{}"} without any
            // network call.
            val banCd = restrict.getString("banCd")
            val appId = Constants.get("service_id", "")
            // No token or language is given, so these headers carry only SDK-Version, Game-Version
            // and platform-type.
            val headers = makeHeaders(context)
            fetchRestriction(serverUrl, headers, banCd, appId, language, SanctionFetchCallback(restrict, callback))
        } catch (e: JSONException) {
            callback(mapOf("restrict" to restrict.toString()))
        }
    }

    /**
     * Accepts both error shapes the server uses. Code and message come from "code"/"message" when
     * present, otherwise from "return_code"/"return_message". getInt and getString throw
     * JSONException if neither key exists. For example, {"return_code":43101,"return_message":"m"}
     * gives code 43101 and a Result carrying only the login URL.
     */
    internal fun makeFailResult(json: JSONObject): Result {
        val code = if (json.has("code")) json.getInt("code") else json.getInt("return_code")
        val message = if (json.has("message")) json.getString("message") else json.getString("return_message")
        val defaultLoginUrl = "https://accounts-qa2.login-portal.example/login"
        // Each case decides what extra map goes into the server-error Result. Unlisted codes carry
        // only the code and message.
        return when (code) {
            // Code 44000 needs a "value" object. If it holds an access_token, member_no and the
            // token are passed on; otherwise the caller gets a login URL instead.
            44000 -> {
                val value = json.getJSONObject("value")
                if (value.has("access_token")) {
                    Result.makeServerErrorResult(
                        code,
                        message,
                        mapOf(
                            "member_no" to value.getString("member_no"),
                            "access_token" to value.getString("access_token"),
                        ),
                    )
                } else {
                    // The configured login-web-url constant takes precedence. Its fallback is the
                    // region-specific default, chosen when service_region is "vn", with "global"
                    // assumed when the region is unset.
                    val loginUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") == "vn") {
                            "https://accounts-qa2.login-portal-vn.example/login"
                        } else {
                            defaultLoginUrl
                        },
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                }
            }
            // Here "value" is optional. access_token falls back to an empty string, but both
            // withdrawal dates are read with getString and throw if missing. The server's
            // withdraw_dt is exposed under the key withdrawal_dt.
            44001 -> {
                if (json.has("value")) {
                    val value = json.getJSONObject("value")
                    Result.makeServerErrorResult(
                        code,
                        message,
                        mapOf(
                            "access_token" to value.optString("access_token", ""),
                            "withdrawal_dt" to value.getString("withdraw_dt"),
                            "withdraw_request_dt" to value.getString("withdraw_request_dt"),
                        ),
                    )
                } else {
                    Result.makeServerErrorResult(code, message)
                }
            }
            // These four codes share the same login-URL lookup as the token-less 44000 branch.
            43101, 43102, 43103, 44004 -> {
                val loginUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") == "vn") {
                        "https://accounts-qa2.login-portal-vn.example/login"
                    } else {
                        defaultLoginUrl
                    },
                )
                Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
            }
            // The nested RESTRICT object is serialized back to a string under "restrict", the same
            // key fetchSanction reads from a Result's userInfo.
            43104 -> {
                val value = json.getJSONObject("value")
                Result.makeServerErrorResult(
                    code,
                    message,
                    mapOf("restrict" to value.getJSONObject("RESTRICT").toString()),
                )
            }
            else -> Result.makeServerErrorResult(code, message)
        }
    }

    /**
     * A member-number lookup with no body. Named arguments let Request supply its defaults for the
     * body and content type.
     */
    fun certifiedEmail(
        serverUrl: String,
        memberNumber: Long,
        headers: Map<String, String>,
        listener: (Result, Boolean?, String?) -> Unit,
    ) {
        val url = "$serverUrl/mauth/v3/certified_email/member_no/$memberNumber"
        val request = Request(url, HttpMethod.GET, headers = headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, CertifiedEmailResponseHandler(listener))
    }

    /**
     * Uses PUT on the v2.0 member path with JsonResponseHandler. resetPassword also uses PUT, but
     * on a different path with ReturnCodeResponseHandler2, so the two are not interchangeable.
     */
    fun changePassword(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url = "$serverUrl/mmember/v2.0/password"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.PUT, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, JsonResponseHandler(listener))
    }

    /**
     * The only password call parsed with ReturnCodeResponseHandler, so its listener receives a
     * Result built by that handler.
     */
    fun checkPassword(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url = "$serverUrl/mmember/v2/check_password"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, ReturnCodeResponseHandler(listener))
    }

    fun findPassword(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url = "$serverUrl/mmember/v3/password/reset"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, JsonResponseHandler(listener))
    }

    /**
     * Shares AccessTokenResultHandler with signInGame. The context and language go to the handler
     * rather than into the request.
     */
    fun generateGUID(
        context: Context,
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        language: String,
        listener: (Result, Map<String, String>?) -> Unit,
    ) {
        val url = "$serverUrl/sign/v2.0/game/user"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, AccessTokenResultHandler(listener, context, language))
    }

    /**
     * LoginResponseHandler receives the context and language to build its result. The request body
     * is sent exactly as given.
     */
    fun login(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        headers: Map<String, String>,
        listener: (Result, Map<String, String>?) -> Unit,
    ) {
        val url = "$serverUrl/sign/v2.1/mobile/signin"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, LoginResponseHandler(listener, context, language))
    }

    /**
     * Assembles the common request headers. The linked map keeps insertion order, so headers are
     * emitted in the order they are added.
     */
    fun makeHeaders(
        context: Context,
        token: String? = null,
        language: String? = null,
    ): Map<String, String> {
        val headers = linkedMapOf<String, String>()
        headers["SDK-Version"] = "2.9.0"
        headers["Game-Version"] = Utils.getAppVersion(context)
        headers["platform-type"] = "MOBILE"
        // The bearer authorization header is added only for a non-null, non-empty token.
        // Unauthenticated calls such as fetchSanction's omit it.
        if (!token.isNullOrEmpty()) {
            headers["authorization"] = "bearer $token"
        }
        // Accept-Language is added whenever a language is passed, including one supplied alongside
        // no token.
        if (language != null) {
            headers["Accept-Language"] = language
        }
        return headers
    }

    /**
     * Registers or looks up a member on the v5 path. TokenResponseHandler turns the reply into a
     * Result plus an optional string map.
     */
    fun member(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, Map<String, String>?) -> Unit,
    ) {
        val url = "$serverUrl/mauth/v5/member"
        val content = requestBody.toString()
        val request = Request(url, HttpMethod.POST, content.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, TokenResponseHandler(listener))
    }

    /**
     * Signs the user out of all sessions. The outcome is parsed with CodeMessageResponseHandler
     * into a single Result.
     */
    fun removeAllSession(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url = "$serverUrl/sign/v1.0/user/signout"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, CodeMessageResponseHandler(listener))
    }

    fun resetPassword(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result) -> Unit,
    ) {
        val url = "$serverUrl/mmember/v2/password"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.PUT, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, ReturnCodeResponseHandler2(listener))
    }

    /**
     * Game sign-in follows the same request shape and handler as generateGUID but posts to the
     * signin path.
     */
    fun signInGame(
        context: Context,
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        language: String,
        listener: (Result, Map<String, String>?) -> Unit,
    ) {
        val url = "$serverUrl/sign/v2.1/game/signin"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network
            .performRequest(request, false, AccessTokenResultHandler(listener, context, language))
    }

    /**
     * Opens an email verification session. SessionResponseHandler passes a Result and an optional
     * string to the listener.
     */
    fun verificationSession(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit,
    ) {
        val url = "$serverUrl/auth-secure/v1.0/email/session"
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.POST, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, SessionResponseHandler(listener))
    }

    fun verificationStatus(
        serverUrl: String,
        session: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (Result, String?) -> Unit,
    ) {
        // The session value goes in the query string, encoded by the Uri builder, while the JSON
        // body is still attached to this GET.
        val url = Uri.parse("$serverUrl/auth-secure/v1.0/email/session/status")
            .buildUpon()
            .appendQueryParameter("session", session)
            .build()
            .toString()
        val json = requestBody.toString()
        val request = Request(url, HttpMethod.GET, json.toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("AuthUI")
            .setVersion("2.9.0")
        Network.performRequest(request, false, StatusResponseHandler(listener))
    }
}
