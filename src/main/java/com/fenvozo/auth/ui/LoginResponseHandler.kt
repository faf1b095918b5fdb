/*
 * Handles a login reply and hands the callback a Result plus a string map. On code 0 it extracts
 * the access token and member number. On error code 43104 it first fetches sanction details
 * through MegaGateway and reports through UserInfoMapHandler. Any other code reports the failure
 * with an empty map, and a transport failure is forwarded unchanged.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class LoginResponseHandler(private val callback: Function2<Result, Map<String, String>?, Unit>,
                                    private val context: Context,
                                    private val userId: String) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                // Replies may carry either "code" or "return_code". "code" wins when both are
                // present, and a reply with neither ends in the JSONException branch.
                val code = if (jsonObject.has("code")) {
                    jsonObject.getInt("code")
                } else {
                    jsonObject.getInt("return_code")
                }

                if (code == 0) {
                    val valueJsonObject = jsonObject.getJSONObject("value")
                    val token = valueJsonObject.getString("access_token")
                    val memberNo = valueJsonObject.getJSONObject("member").getString("member_no")
                    // Callers get three keys: the whole "value" object as JSON text,
                    // "access_token", and the nested member.member_no. If either extracted field
                    // is missing, the result is a -1 server error instead.
                    callback(Result.successResult, mapOf(
                            "access_token_result" to valueJsonObject.toString(),
                            "token" to token,
                            "member_no" to memberNo))
                } else {
                    val failResult = MegaGateway.makeFailResult(jsonObject)
                    if (failResult.errorCode == 43104) {
                        val rootUrl = Constants.get("gateway_url", "https://api.platform.example")
                        // userId is the identifier sent to the sanction lookup, and the callback
                        // fires only when that lookup finishes.
                        MegaGateway.fetchSanction(context, rootUrl, userId, failResult, UserInfoMapHandler(callback, failResult))
                    } else {
                        callback(failResult, emptyMap())
                    }
                }
            } catch (e: JSONException) {
                val jsonResult = Result.makeServerErrorResult(-1, e.toString())
                callback(jsonResult, emptyMap())
            }
        } else {
            callback(result, emptyMap())
        }
    }
}
