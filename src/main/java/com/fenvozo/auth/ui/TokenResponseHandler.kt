/*
 * Parses a token reply that may use either the code/message key pair or the
 * return_code/return_message pair, and reports a Result plus a string map. It reads the token
 * fields from the top level of the reply and makes no sanction lookup. Every non-zero code
 * therefore goes straight to the callback with an empty map.
 */
package com.fenvozo.auth.ui

import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class TokenResponseHandler(private val callback: Function2<Result, Map<String, String>?, Unit>) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                val returnCode: Int
                val returnMessage: String
                // The presence of "code" alone picks the pair. A reply that has "code" but only
                // "return_message" fails as a parse error.
                if (jsonObject.has("code")) {
                    returnCode = jsonObject.getInt("code")
                    returnMessage = jsonObject.getString("message")
                } else {
                    returnCode = jsonObject.getInt("return_code")
                    returnMessage = jsonObject.getString("return_message")
                }
                if (returnCode == 0) {
                    val token = jsonObject.getString("access_token")
                    val memberNo = jsonObject.getJSONObject("account_info").getString("member_no")
                    // access_token_result holds the whole reply JSON, not a nested object. It sits
                    // alongside the extracted token and account_info.member_no.
                    callback(Result.successResult, mapOf(
                            "access_token_result" to jsonObject.toString(),
                            "token" to token,
                            "member_no" to memberNo))
                } else {
                    callback(Result.makeServerErrorResult(returnCode, returnMessage), emptyMap())
                }
            } catch (e: JSONException) {
                callback(Result.makeServerErrorResult(-1, e.toString()), emptyMap())
            }
        } else {
            callback(result, emptyMap())
        }
    }
}
