/*
 * Sends the game sign-in, refresh, registration, link and member-status requests, and interprets
 * their answers. Each request method appends a fixed path to `serverUrl`, encodes the JSON body as
 * UTF-8 and tags the request with module "Auth" and a version. It then passes the request to
 * `Network.performRequest` together with a handler object that turns the response into the
 * listener call. Some methods change the caller's body in place, adding the current refresh token
 * or moving "Captcha-Token" into a header. `convert` reshapes a sign-in response, while
 * `makeFailResult` and `fetchSanction` build error details: the "restrict" text stored by the
 * former for code 43104 is what the latter parses.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object MegaGateway {
    fun linkGameMember(
        context: Context,
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        // The caller's headers are used unchanged, and the body is sent exactly as given.
        val url = serverUrl + "/sign/v1.0/game/link_member"
        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, MegaResponseHandler(listener, context, language))
    }

    fun linkGameChannel(
        context: Context,
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        val url = serverUrl + "/sign/v1.0/game/link_channel"
        // The refresh token comes from `Auth`'s current token and is written into the caller's
        // `requestBody`, so that object is changed after the call. When no token is held, the
        // value passed is null.
        val refreshToken = Auth.accessToken?.refreshToken
        requestBody.putIgnoreException("refresh_token", refreshToken)

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(
            request,
            false,
            MegaResponseWithMessageHandler(listener, context, language)
        )
    }

    fun unlinkGameChannel(
        context: Context,
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        val url = serverUrl + "/sign/v1.0/game/del_channel"
        // Same token injection as `linkGameChannel`, using the current `Auth` token.
        val refreshToken = Auth.accessToken?.refreshToken
        requestBody.putIgnoreException("refresh_token", refreshToken)

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(
            request,
            false,
            UnlinkGameChannelResponseHandler(listener, context, language)
        )
    }

    // 게임유저 로그인
    fun login(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        val url = serverUrl + "/sign/v2.1/game/signin"
        // `optString` returns an empty string for a missing key, so the null assignment below is
        // what marks "no token". Only a non-empty token is removed from the body and sent as a
        // header instead.
        var captchaToken: String? = requestBody.optString("Captcha-Token")
        if (captchaToken?.isNotEmpty() != true) {
            captchaToken = null
        }
        if (captchaToken != null) {
            requestBody.remove("Captcha-Token")
        }

        // The headers are copied into a mutable map so that adding "Captcha-Token" does not alter
        // the map `Gateway.makeHeaders` returned.
        val headers = Gateway.makeHeaders(context).toMutableMap()
        if (captchaToken?.isNotEmpty() == true) {
            headers["Captcha-Token"] = captchaToken
        }

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        // `MegaSanctionResponseHandler` handles sign-in answers, unlike the refresh and register
        // calls, which use their own handlers.
        Network.performRequest(
            request,
            false,
            MegaSanctionResponseHandler(listener, context, language)
        )
    }

    // 게임유저 갱신 로그인
    fun refreshLogin(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        val url = serverUrl + "/sign/v2.0/game/refresh"
        // Headers are always built from `Gateway.makeHeaders`; unlike the link calls, this method
        // takes none from the caller.
        val headers = Gateway.makeHeaders(context)

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, RefreshLoginResponseHandler(listener, context, language))
    }

    // 게임유저 계정 생성
    fun registerGUID(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        listener: (result: Result?, extra: Any?) -> Unit
    ) {
        val url = serverUrl + "/sign/v2.0/game/user"
        val headers = Gateway.makeHeaders(context)

        // Here a non-empty captcha token is only removed from the body; no header is added for it.
        val captchaToken: String = requestBody.optString("Captcha-Token")
        if (captchaToken.isNotEmpty()) {
            requestBody.remove("Captcha-Token")
        }

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, RegisterGUIDResponseHandler(listener, context, language))
    }

    // 회원 유저 상태
    fun gameMember(
        serverUrl: String,
        headers: Map<String, String>,
        requestBody: JSONObject,
        listener: (result: Result?) -> Unit
    ) {
        val url = serverUrl + "/mauth/v5/member"
        // Same captcha handling as `login`, except that the caller's headers are copied instead of
        // the `Gateway` ones. The listener receives only a `Result`, through `ServerCodeHandler`.
        var captchaToken: String? = requestBody.optString("Captcha-Token")
        if (captchaToken?.isNotEmpty() != true) {
            captchaToken = null
        }
        if (captchaToken != null) {
            requestBody.remove("Captcha-Token")
        }

        val newHeaders = headers.toMutableMap()
        if (captchaToken?.isNotEmpty() == true) {
            newHeaders["Captcha-Token"] = captchaToken
        }

        val method = HttpMethod.POST
        val encodedBody = requestBody.toString().toByteArray(Charsets.UTF_8)
        val request = Request(url, method, encodedBody, "application/json", newHeaders)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, ServerCodeHandler(listener))
    }

    // 점검 대역 체크
    fun fetchWhiteListUser(
        serverUrl: String,
        serviceId: String,
        deviceId: String,
        headers: Map<String, String>,
        listener: (isWhiteUser: Boolean) -> Unit
    ) {
        // `serviceId` and `deviceId` are appended to the query string as given.
        val url =
            "$serverUrl/maintenance/v2.0/whiteuser/check?category=GAME&service_id1=" + serviceId + "&device_id=" + deviceId

        val method = HttpMethod.GET
        // A GET request carries an empty byte array as its body. `WhiteUserChecker` reduces the
        // response to the Boolean the listener expects.
        val request = Request(url, method, byteArrayOf(), "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")

        Network.performRequest(request, false, WhiteUserChecker(listener) as (Result, Response?) -> Unit)
    }

    // Converts a sign-in response into the token and user JSON.
    fun convert(jsonObject: JSONObject): JSONObject {
        Logger.traceWithDefaults(
            name = "MegaGateway.convert",
            data = mapOf("json_object" to jsonObject)
        )

        // The required fields are read with `getString` or `getJSONObject`: "access_token",
        // "expires_in", "refresh_token", "user", "member", "user_id", "person_verify_yn" and
        // "country_cd". Each of these throws `JSONException` to the caller when missing.
        // "recall_token" is copied only when it is non-empty.
        val json = JSONObject()
        json.put("token", jsonObject.getString("access_token"))
        json.put("expires_in", jsonObject.getString("expires_in"))
        json.put("refresh_token", jsonObject.getString("refresh_token"))
        val recall = jsonObject.optString("recall_token")
        if (recall.isNotEmpty()) {
            json.putIgnoreException("recall_token", recall)
        }

        val user = jsonObject.getJSONObject("user")
        val member = jsonObject.getJSONObject("member")
        val originDevice = jsonObject.optJSONObject("device_policy")
        // `optInt` gives 0 for a missing "account_type", so a member without one is treated as a
        // GUID account.
        val isGuid = member.optInt("account_type") == 0

        val newUser = JSONObject()
        newUser.put("userId", user.getString("user_id"))
        // Both "userId" and "memberNumber" take the same "user_id" value.
        newUser.put("memberNumber", user.getString("user_id"))
        newUser.put("verifiedIdentity", member.getString("person_verify_yn") == "Y")

        newUser.put("nationality", member.getString("country_cd"))
        // Without a "device_policy" object, no registration policy applies and the device counts
        // as verified. With one, the device is verified only when "device_regist_yn" is "Y".
        if (originDevice == null) {
            newUser.put("deviceRegistrationPolicy", false)
            newUser.put("verifiedDevice", true)
        } else {
            newUser.put("deviceRegistrationPolicy", true)
            val verifiedDevice = originDevice.getString("device_regist_yn") == "Y"
            newUser.put("verifiedDevice", verifiedDevice)
        }
        // GUID accounts always count as age verified. Other accounts count as verified when the
        // login country is "KR" or the member has an "age" key.
        val verifiedAge = if (isGuid) {
            true
        } else {
            member.optString("login_country_cd") == "KR" || member.has("age")
        }
        newUser.put("verifiedAge", verifiedAge)

        val originLinkArray = user.optJSONArray("providers")
        val linkArray = JSONArray()
        if (originLinkArray != null) {
            // Entries that are not objects are skipped. For example, a member with `account_type`
            // 1 and a provider {provider_type "MAIN", account_type 1} yields `isMain` true and
            // `isLogin` true, plus the member's email and its "email_verify_yn" flag. Here
            // "email_verify_yn" is required and throws if missing.
            for (i in 0 until originLinkArray.length()) {
                val linkObject = originLinkArray.optJSONObject(i) ?: continue
                val providerCd = linkObject.optString("provider_cd")
                val providerUserId = linkObject.optString("provider_user_id")
                val accountType = linkObject.optInt("account_type")
                val providerType = linkObject.optString("provider_type")

                val linkUser = JSONObject()
                linkUser.put("code", providerCd)
                linkUser.put("type", accountType)
                linkUser.put("userId", providerUserId)
                linkUser.put("isMain", providerType == "MAIN")
                linkUser.put("isLogin", member.optInt("account_type") == accountType)
                if (providerType == "MAIN") {
                    if (accountType == 1) {
                        val email = member.optString("email")
                        linkUser.put("email", email)
                        linkUser.put("verifiedEmail", member.getString("email_verify_yn") == "Y")
                    }
                }
                linkArray.put(linkUser)
            }
        }
        newUser.put("providerUsers", linkArray)
        json.put("user", newUser)
        return json
    }

    // Looks up the sanction details for the ban code carried in the result's "restrict" info.
    internal fun fetchSanction(
        context: Context,
        serverUrl: String,
        language: String,
        result: Result,
        listener: (sanction: Map<String, String>?) -> Unit
    ) {
        // "restrict" is the text that `makeFailResult` stores for code 43104. Without it, the
        // default "{}" has no "banCd", so the listener receives null.
        val restrict = result.userInfo?.get("restrict") ?: "{}"
        val restrictJson = JSONObject(restrict)
        try {
            // A missing "banCd" throws `JSONException`, which ends in `listener(null)` without any
            // network call. Otherwise the ban code and the configured "service_id" (default empty)
            // are sent to `Gateway.restrict`, and the parsed restrict object goes to
            // `SanctionResultHandler`.
            val banCode = restrictJson.getString("banCd")
            val serviceId = Constants.get("service_id", "")
            val headers = Gateway.makeHeaders(context)
            Gateway.restrict(
                serverUrl,
                headers,
                banCode,
                serviceId,
                language,
                SanctionResultHandler(restrictJson, listener) as (Result, String?) -> Unit
            )
        } catch (e: JSONException) {
            listener(null)
        }
    }

    // Builds the error result for a failed response, attaching the extra info for known codes.
    internal fun makeFailResult(json: JSONObject): Result {
        // "message" and "code" are required; if either is missing, `JSONException` reaches the
        // caller. Each known code adds its own extra map, and any other code gets only the code
        // and message.
        val message = json.getString("message")
        val code = json.getInt("code")
        val defaultLoginUrl = "https://accounts.platform.example/login"
        return when (code) {
            44000 -> {
                val value = json.getJSONObject("value")
                // For 44000, a "value" that carries "access_token" returns the member number and
                // token. Otherwise the result carries the login page address.
                if (value.has("access_token")) {
                    val memberNo = value.getString("member_no")
                    val accessToken = value.getString("access_token")
                    Result.makeServerErrorResult(
                        code,
                        message,
                        mapOf("member_no" to memberNo, "access_token" to accessToken)
                    )
                } else {
                    // The configured login address takes precedence. When none is configured, a
                    // "vn" service region selects the regional default and every other region gets
                    // `defaultLoginUrl`.
                    val loginUrl = Constants.get(
                        "stove_login_web_url",
                        if (Constants.get("service_region", "global") == "vn")
                            "https://accounts.platform-vn.example/login" else defaultLoginUrl
                    )
                    Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
                }
            }
            44001 -> if (json.has("value")) {
                val value = json.getJSONObject("value")
                // For 44001, the token falls back to an empty string, but both dates are required.
                // The withdraw date is stored under the key "withdrawal_dt".
                val accessToken = value.optString("access_token", "")
                val withdrawDate = value.getString("withdraw_dt")
                val withdrawRequestDate = value.getString("withdraw_request_dt")
                Result.makeServerErrorResult(
                    code,
                    message,
                    mapOf(
                        "access_token" to accessToken,
                        "withdrawal_dt" to withdrawDate,
                        "withdraw_request_dt" to withdrawRequestDate
                    )
                )
            } else {
                Result.makeServerErrorResult(code, message)
            }
            // These four codes carry only the login page address, chosen in the same way as in the
            // 44000 branch.
            44004, 43101, 43102, 43103 -> {
                val loginUrl = Constants.get(
                    "stove_login_web_url",
                    if (Constants.get("service_region", "global") == "vn")
                        "https://accounts.platform-vn.example/login" else defaultLoginUrl
                )
                Result.makeServerErrorResult(code, message, mapOf("url" to loginUrl))
            }
            45011 -> {
                val providerCode = json.getJSONObject("value").optString("provider_cd", "")
                Result.makeServerErrorResult(code, message, mapOf("provider_cd" to providerCode))
            }
            43104 -> {
                // For 43104, the "RESTRICT" object is stored as a JSON string under "restrict",
                // where `fetchSanction` later parses it back to read "banCd".
                val value = json.getJSONObject("value")
                val restrict = value.getJSONObject("RESTRICT").toString()
                Result.makeServerErrorResult(code, message, mapOf("restrict" to restrict))
            }
            else -> Result.makeServerErrorResult(code, message)
        }
    }
}
