/*
 * Handles sign-in and refresh responses. When the transport succeeds, the body is parsed as JSON:
 * code 0 converts "value" into a token object for the caller, and other codes go through
 * MemberGateway.parseServerResult. Code 43104 starts a restriction lookup whose outcome reaches
 * the caller through ResultMapCallback.
 */
package com.fenvozo.member.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class SignInCallback(
    private val callback: (Result, Any?) -> Unit,
    private val context: Context,
    private val language: String,
    private val mode: Int
) : (Result, Response?) -> Unit {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val string = response!!.body.toString(Charsets.UTF_8)
                val json = JSONObject(string)
                val code = json.getInt("code")
                if (code == 0) {
                    val convertedResult = MemberGateway.convertTokenResponse(json.getJSONObject("value"))
                    callback(Result.successResult, convertedResult)
                } else {
                    val parsedResult = MemberGateway.parseServerResult(json)
                    if (parsedResult.errorCode == 43104) {
                        // The lookup uses the configured gateway URL, not the server URL the
                        // original request went to.
                        val url = Constants.get("gateway_url", "https://api.portal.example")
                        MemberGateway.resolveRestriction(context, url, language, parsedResult, ResultMapCallback(callback, parsedResult, mode))
                    } else {
                        callback(parsedResult, null)
                    }
                }
            } catch (e: JSONException) {
                // Bad JSON or a missing field, including during token conversion, becomes error -1
                // with the exception text and null data.
                callback(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback(result, null)
        }
    }
}
