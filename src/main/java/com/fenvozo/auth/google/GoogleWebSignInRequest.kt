/*
 * Exchanges an OAuth authorization code for tokens by POSTing a form body to the given token
 * endpoint. It then reads the access token and takes the email from the payload segment of the
 * returned ID token. The listener gets either a success result with both values or an error result
 * with nulls. A failed network call passes the network's own result through unchanged.
 */
package com.fenvozo.auth.google

import android.util.Base64
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal object GoogleWebSignInRequest {
    fun accessToken(
        url: String,
        clientId: String,
        clientSecret: String,
        code: String,
        redirectUri: String,
        listener: (result: Result, accessToken: String?, email: String?) -> Unit
    ) {
        val builder = StringBuilder("code=").append(code)
        builder.append("&client_id=").append(clientId)
        builder.append("&client_secret=").append(clientSecret)
        builder.append("&redirect_uri=").append(redirectUri)
        builder.append("&grant_type=authorization_code")
        val request = Request(
            url, HttpMethod.POST, builder.toString().toByteArray(),
            "application/x-www-form-urlencoded"
        )
        Network.performRequest(request) { result: Result, response: Response? ->
            if (result.isSuccessful) {
                try {
                    val responseJson = JSONObject(String(response!!.body))
                    // optString yields an empty string rather than throwing when a key is absent,
                    // so a missing token still reaches the success path.
                    val accessToken = responseJson.optString("access_token")
                    val idToken = responseJson.optString("id_token")
                    // An ID token has the form header.payload.signature, so for "h.p.s" the split
                    // gives three parts and index 1, "p", is the payload holding the claims.
                    val idTokenJsonBase64Strings = idToken.split(".").toTypedArray()
                    val idTokenJsonBase64String = if (idTokenJsonBase64Strings.size > 1)
                            idTokenJsonBase64Strings[1] else "{}"
                    // an id token's parts are base64url (JSON web token)
                    val idTokenJsonData = Base64.decode(idTokenJsonBase64String, Base64.URL_SAFE)
                    val idTokenJson = JSONObject(String(idTokenJsonData))
                    val email = idTokenJson.optString("email")
                    listener(Result.successResult, accessToken, email)
                } catch (e: JSONException) {
                    // Malformed JSON in either the response body or the decoded payload ends up
                    // here and is reported with code -1.
                    listener(Result.makeServerErrorResult(-1, e.toString()), null, null)
                } catch (e: IllegalArgumentException) {
                    // Base64.decode throws IllegalArgumentException on input it cannot decode, and
                    // that is reported the same way.
                    listener(Result.makeServerErrorResult(-1, e.toString()), null, null)
                }
            } else {
                listener(result, null, null)
            }
        }
    }
}
