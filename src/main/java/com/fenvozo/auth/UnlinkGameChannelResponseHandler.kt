/*
 * Turns the reply to an unlink game channel request into a single callback call. The body must
 * carry an integer code and a message. Zero sends success with the converted value map. Nonzero
 * sends the fail result, except that 43104 first requests sanction details and lets
 * SanctionMapCallbackE merge them in. Transport failures are forwarded as they are.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class UnlinkGameChannelResponseHandler(
    val callback: ResultCallback,
    val context: Context,
    val accountId: String
) : ((Result, Response?) -> Unit) {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // A successful result requires a non-null response; a null one throws
                // NullPointerException, which the catch below does not cover.
                val resultJson = JSONObject(String(response!!.body))
                val code = resultJson.getInt("code")
                // a response without a message is treated as malformed
                resultJson.getString("message")
                if (0 == code) {
                    // A zero code with no value object throws JSONException and is reported as
                    // server error -1.
                    val value = resultJson.getJSONObject("value")
                    callback.invoke(Result.successResult, MegaGateway.convert(value))
                } else {
                    val failResult = MegaGateway.makeFailResult(resultJson)
                    // Sanction details are fetched only for this code; every other nonzero code is
                    // reported directly.
                    if (43104 == failResult.errorCode) {
                        val gatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")
                        MegaGateway.fetchSanction(
                            context,
                            gatewayUrl,
                            accountId,
                            failResult,
                            SanctionMapCallbackE(
                                callback,
                                failResult
                            )
                        )
                    } else {
                        callback.invoke(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                // Any parse or missing key error reaches the callback as server error -1 with the
                // exception text and no map.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
