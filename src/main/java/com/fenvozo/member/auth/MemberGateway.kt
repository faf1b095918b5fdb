/*
 * Builds and sends member sign-in, token-refresh and restriction-lookup requests, and turns the
 * server's JSON replies into Result values and token objects. signIn and refreshToken post JSON
 * through Network.performRequest with a SignInCallback. On code 0, that callback hands the "value"
 * object to convertTokenResponse; otherwise it maps the reply through parseServerResult. When
 * parsing yields 43104, the callback calls resolveRestriction, which reads the restriction JSON
 * that parseServerResult stored in userInfo and issues a GET through fetchRestrict. buildHeaders
 * supplies the shared headers, and the object keeps no state between calls.
 */
package com.fenvozo.member.auth

import android.content.Context
import android.net.Uri
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import app.dispatch.DispatchLambda
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.LinkedHashMap

object MemberGateway {

    fun resolveRestriction(
        context: Context,
        serverUrl: String,
        language: String,
        result: Result,
        callback: (Map<String, String>?) -> Unit
    ) {
        // Falls back to an empty object when userInfo has no "restrict" entry, so getString below
        // throws and the callback receives null instead of a request being sent.
        val restrict = JSONObject(result.userInfo?.get("restrict") ?: "{}")
        try {
            val banCd = restrict.getString("banCd")
            val serviceId = Constants.get("service_id", "")
            // Command 6 has bit 4 set, so no Accept-Language header is added; the language reaches
            // the server only as the lang_cd query parameter.
            val headers = buildHeaders(context, 6, null)
            // The parsed restriction object travels with the caller's callback into the response
            // handler.
            fetchRestrict(serverUrl, headers, banCd, serviceId, language, DispatchLambda(restrict, callback))
        } catch (e: JSONException) {
            // Only a missing or non-string banCd lands here. An unparsable "restrict" string fails
            // before the try and propagates to the caller instead.
            callback(null)
        }
    }

    /**
     * Posts the sign-in body to the v2.1 endpoint using the caller's headers. Mode 1 is handed to
     * SignInCallback, which only forwards it into ResultMapCallback on the restriction path.
     */
    fun signIn(
        context: Context,
        serverUrl: String,
        requestBody: JSONObject,
        language: String,
        headers: LinkedHashMap<String, String>,
        callback: (Result, Any?) -> Unit
    ) {
        val url = "$serverUrl/sign/v2.1/mobile/signin"

        // Extract captcha token before removing it from the body
        val captchaToken: String? = requestBody.optString("Captcha-Token").takeIf { it.isNotEmpty() }

        // Remove captcha token from body (it goes in a header instead)
        if (captchaToken != null) {
            // This edits the caller's requestBody in place, so the token is no longer in that
            // object after the call returns.
            requestBody.remove("Captcha-Token")
        }

        // Copies the headers so that adding the captcha header leaves the caller's map unchanged.
        val allHeaders = headers.toMutableMap()
        if (!captchaToken.isNullOrEmpty()) {
            allHeaders["Captcha-Token"] = captchaToken
        }

        val request = Request(url, HttpMethod.POST, requestBody.toString().toByteArray(), "application/json", allHeaders)
            .setModule("MemberAuth").setVersion("2.9.0")
        Network.performRequest(request, false, SignInCallback(callback, context, language, 1))
    }

    /**
     * Unlike signIn, builds its own headers with no language, but still passes the language on for
     * a possible restriction lookup.
     */
    fun refreshToken(
        context: Context,
        serverUrl: String,
        body: JSONObject,
        language: String,
        callback: (Result, Any?) -> Unit
    ) {
        val url = "$serverUrl/sign/v2.0/mobile/refresh"
        val headers = buildHeaders(context, 6, null)
        val request = Request(url, HttpMethod.POST, body.toString().toByteArray(), "application/json", headers)
            .setModule("MemberAuth").setVersion("2.9.0")
        Network.performRequest(request, false, SignInCallback(callback, context, language, 0))
    }

    /**
     * Sends a GET whose values are URL-encoded query parameters. For example, banCd "B1", appId
     * "svc" and language "en" give
     * "<serverUrl>/mauth/v4/restrict?ban_cd=B1&app_id=svc&lang_cd=en".
     */
    fun fetchRestrict(
        serverUrl: String,
        headers: LinkedHashMap<String, String>,
        banCd: String,
        appId: String,
        language: String,
        callback: DispatchLambda
    ) {
        val url = "$serverUrl/mauth/v4/restrict"
        val restrictUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("ban_cd", banCd)
            .appendQueryParameter("app_id", appId)
            .appendQueryParameter("lang_cd", language).build().toString()
        val request = Request(restrictUrl, HttpMethod.GET, ByteArray(0), "application/json", headers)
            .setModule("MemberAuth").setVersion("2.9.0")
        Network.performRequest(request, false, AuthResponseParser(4, callback) as (Result, Response?) -> Unit)
    }

    /**
     * Bit 4 of command decides whether lang is used. For example, command 6 (binary 110) drops it,
     * while command 2 with lang "ko" adds "Accept-Language: ko". LinkedHashMap keeps the headers
     * in insertion order.
     */
    fun buildHeaders(context: Context, command: Int, lang: String?): LinkedHashMap<String, String> {
        // bit 4 drops the language header
        val effectiveLang = if ((command and 4) != 0) null else lang
        val headers = LinkedHashMap<String, String>()
        headers["SDK-Version"] = "2.9.0"
        headers["Game-Version"] = Utils.getAppVersion(context)
        headers["platform-type"] = "MOBILE"
        if (effectiveLang != null) {
            headers["Accept-Language"] = effectiveLang
        }
        return headers
    }

    /**
     * Accepts either the "code"/"message" or the "return_code"/"return_message" key pair. If
     * neither is present, getInt throws JSONException, which SignInCallback turns into a -1 error
     * result. Each case attaches different extra fields as the result's user info.
     */
    fun parseServerResult(serverResult: JSONObject): Result {
        val returnCode = if (serverResult.has("code")) serverResult.getInt("code") else serverResult.getInt("return_code")
        val returnMessage = if (serverResult.has("message")) serverResult.getString("message") else serverResult.getString("return_message")

        return when (returnCode) {
            43104 -> {
                val value = serverResult.getJSONObject("value")
                // Stores the RESTRICT object as a string under "restrict", the key that
                // resolveRestriction reads back.
                val restrictMap = mapOf("restrict" to value.getJSONObject("RESTRICT").toString())
                Result.makeServerErrorResult(returnCode, returnMessage, restrictMap)
            }

            44001 -> {
                if (serverResult.has("value")) {
                    val value = serverResult.getJSONObject("value")
                    // access_token defaults to an empty string, but both dates are required. The
                    // server's "withdraw_dt" is exposed as "withdrawal_dt".
                    Result.makeServerErrorResult(returnCode, returnMessage, mapOf("access_token" to value.optString("access_token", ""), "withdrawal_dt" to value.getString("withdraw_dt"), "withdraw_request_dt" to value.getString("withdraw_request_dt")))
                } else {
                    Result.makeServerErrorResult(returnCode, returnMessage)
                }
            }

            44000 -> {
                val value = serverResult.getJSONObject("value")
                // With a token, member_no and access_token are passed on; without one, a login web
                // URL is returned instead.
                if (value.has("access_token")) {
                    Result.makeServerErrorResult(returnCode, returnMessage, mapOf("member_no" to value.getString("member_no"), "access_token" to value.getString("access_token")))
                } else {
                    // Region "vn" picks the first default and any other region, including the
                    // "global" fallback, picks the second. A configured login web URL overrides
                    // both.
                    val defaultUrl = if (Constants.get("service_region", "global") == "vn") "https://accounts-qa2.portal-vn.example/login" else "https://accounts-qa2.portal.example/login"
                    Result.makeServerErrorResult(returnCode, returnMessage, mapOf("url" to Constants.get("stove_login_web_url", defaultUrl)))
                }
            }

            // These codes carry only the login URL, chosen the same way as in the 44000 case
            // without a token.
            44004, 43101, 43102, 43103 -> {
                val defaultUrl = if (Constants.get("service_region", "global") == "vn") "https://accounts-qa2.portal-vn.example/login" else "https://accounts-qa2.portal.example/login"
                Result.makeServerErrorResult(returnCode, returnMessage, mapOf("url" to Constants.get("stove_login_web_url", defaultUrl)))
            }

            else -> Result.makeServerErrorResult(returnCode, returnMessage)
        }
    }

    /**
     * Reshapes a token response into token fields plus a "user" object. Because user_id is read
     * both as a long and as a string, a non-numeric id throws JSONException. Account type 0 yields
     * an empty providerUsers array and verifiedAge true. For example, type 2 with login_country_cd
     * "US" and no "age" gives verifiedAge false and one entry {type: 2, userId: provider_user_id}.
     */
    @JvmStatic
    fun convertTokenResponse(json: JSONObject): JSONObject {
        Logger.traceWithDefaults(name = "MemberMegaGateway.convert", data = mapOf("json_object" to json.toString()))
        val tokenObj = JSONObject()
        tokenObj.put("token", json.getString("access_token"))
        tokenObj.put("expires_in", json.getString("expires_in"))
        tokenObj.put("refresh_token", json.getString("refresh_token"))
        // optString returns an empty string when the key is absent, so recall_token is copied only
        // when present and non-empty.
        val recallToken = json.optString("recall_token")
        if (recallToken.isNotEmpty()) {
            tokenObj.putIgnoreException("recall_token", recallToken)
        }

        val member = json.getJSONObject("member")
        val user = json.getJSONObject("user")
        val accountType = member.getInt("account_type")

        val userJson = JSONObject()
        userJson.put("memberNumber", user.getLong("user_id"))
        userJson.put("userId", user.getString("user_id"))
        userJson.put("verifiedIdentity", member.getString("person_verify_yn") == "Y")
        userJson.put("nationality", member.getString("country_cd"))
        userJson.put("verifiedAge", accountType == 0 || member.optString("login_country_cd") == "KR" || member.has("age"))

        val providerUsers = JSONArray()
        if (accountType != 0) {
            val providerUserId = member.getString("provider_user_id")
            val entry = JSONObject()
            entry.put("type", accountType)
            entry.put("userId", providerUserId)
            // Email fields are added only for type 1 and only when the member has an email;
            // email_verify_yn is then required.
            if (accountType == 1 && member.has("email")) {
                entry.put("email", member.getString("email"))
                entry.put("verifiedEmail", member.getString("email_verify_yn") == "Y")
            }
            providerUsers.put(entry)
        }
        userJson.put("providerUsers", providerUsers)
        tokenObj.put("user", userJson)
        return tokenObj
    }

    /**
     * Works like convertTokenResponse but reads from "account_info". When fromLink is true,
     * refresh_token and member_no come from the top level instead. For type 0, providerUsers is
     * left out entirely rather than set to an empty array.
     */
    @JvmStatic
    fun convertAccountInfo(json: JSONObject, providerLoginMap: Map<*, *>, fromLink: Boolean): JSONObject {
        Logger.traceWithDefaults(name = "MemberGateway.convert", data = mapOf(
            "json_object" to json.toString(),
            "provider_login_map" to JSONObject(providerLoginMap),
            "is_from_link" to fromLink
        ))

        val accountInfo = json.getJSONObject("account_info")
        val tokenObj = JSONObject()
        tokenObj.put("token", json.getString("access_token"))
        tokenObj.put("expires_in", json.getString("expires_in"))
        if (fromLink) {
            tokenObj.put("refresh_token", json.getString("refresh_token"))
        } else {
            tokenObj.put("refresh_token", accountInfo.getString("refresh_token"))
        }
        val convertRecallToken = json.optString("recall_token")
        if (convertRecallToken.isNotEmpty()) {
            tokenObj.putIgnoreException("recall_token", convertRecallToken)
        }

        val memberNo: Long = if (fromLink) {
            json.getLong("member_no")
        } else {
            accountInfo.getLong("member_no")
        }
        val accountType = accountInfo.getInt("account_type")

        val userJson = JSONObject()
        userJson.put("memberNumber", memberNo)
        userJson.put("userId", memberNo.toString())
        userJson.put("verifiedIdentity", accountInfo.getString("person_verify_yn") == "Y")
        userJson.put("nationality", accountInfo.getString("country_cd"))
        userJson.put("verifiedAge", accountType == 0 || accountInfo.optString("login_country_cd") == "KR" || accountInfo.has("age"))

        // For type 1, userId prefers providerLoginMap's member_no. An absent or empty value falls
        // back to memberNo, and a non-String value fails the cast.
        if (accountType == 1) {
            val authMemberNo = providerLoginMap["member_no"] as String?
            val userId = if (authMemberNo.isNullOrEmpty()) memberNo.toString() else authMemberNo!!
            val providerJson = JSONObject()
            providerJson.put("type", accountType)
            providerJson.put("userId", userId)
            providerJson.put("email", accountInfo.getString("member_id"))
            providerJson.put("verifiedEmail", accountInfo.getString("email_verify_yn") == "Y")
            userJson.put("providerUsers", JSONArray().put(providerJson))
        } else if (accountType != 0) {
            // Other non-zero types use member_id as the provider user id and carry no email
            // fields.
            val providerUserId = accountInfo.getString("member_id")
            val providerJson = JSONObject()
            providerJson.put("type", accountType)
            providerJson.put("userId", providerUserId)
            userJson.put("providerUsers", JSONArray().put(providerJson))
        }
        tokenObj.put("user", userJson)
        return tokenObj
    }
}
