/*
 * Turns a raw network reply into an access-token outcome for a callback that takes a Result and a
 * string map. A failed transport result is passed straight through. Otherwise the body is parsed
 * as JSON and its "code" picks one of three outcomes: success, a plain failure, or, for error code
 * 43104, an extra sanction lookup whose outcome reaches the callback later.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class AccessTokenResultHandler(private val callback: Function2<Result, Map<String, String>?, Unit>,
                                        private val context: Context,
                                        private val email: String) : Function2<Result, Response?, Unit> {

    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                val jsonString = String(response!!.body)
                val jsonObject = JSONObject(jsonString)
                val returnCode = jsonObject.getInt("code")
                if (returnCode == 0) {
                    val valueJsonObject = jsonObject.getJSONObject("value")
                    callback(Result.successResult, mapOf(
                            "access_token_result" to valueJsonObject.toString()))
                } else {
                    val failResult = MegaGateway.makeFailResult(jsonObject)
                    // For 43104 the callback is not called here. It waits until fetchSanction
                    // completes, and UserInfoMapHandler then attaches any returned user info to
                    // this same failResult.
                    if (failResult.errorCode == 43104) {
                        val rootUrl = Constants.get("gateway_url", "https://api.platform.example")
                        MegaGateway.fetchSanction(context, rootUrl, email, failResult, UserInfoMapHandler(callback, failResult))
                    } else {
                        callback(failResult, emptyMap())
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing "code" or "value" key becomes a server error with
                // code -1 and the exception text as its message.
                val jsonResult = Result.makeServerErrorResult(-1, e.toString())
                callback(jsonResult, emptyMap())
            }
        } else {
            callback(result, emptyMap())
        }
    }
}
