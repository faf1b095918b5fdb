/*
 * Handles a gateway reply in the same way as the other response handlers, but also requires a
 * message string. A zero code sends success with the converted value map, and other codes send a
 * fail result built from the reply. Code 43104 instead starts a sanction lookup for accountId and
 * hands ProviderResultCallback to it. Transport failures pass through unchanged.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MegaResponseWithMessageHandler(
    val callback: ResultCallback,
    val context: Context,
    val accountId: String
) : ((Result, Response?) -> Unit) {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // The parse, the code and message reads and the value lookup all throw
                // JSONException on bad input, which is reported below as server error -1.
                val resultJson = JSONObject(String(response!!.body))
                val code = resultJson.getInt("code")
                // a response without a message is treated as malformed
                resultJson.getString("message")
                if (0 == code) {
                    // The converted map goes to the callback together with the shared success
                    // result.
                    MegaGateway.convert(resultJson.getJSONObject("value")).also { mapResult ->
                        callback.invoke(Result.successResult, mapResult)
                    }
                } else {
                    val failResult = MegaGateway.makeFailResult(resultJson)
                    // Here the callback is not called directly; fetchSanction receives failResult
                    // and a ProviderResultCallback wrapping the callback.
                    if (43104 == failResult.errorCode) {
                        // look up the sanction details before reporting the failure
                        val gatewayUrl = Constants.get("gateway_url", "https://api.gateway.example")
                        MegaGateway.fetchSanction(
                            context,
                            gatewayUrl,
                            accountId,
                            failResult,
                            ProviderResultCallback(callback, failResult)
                        )
                    } else {
                        callback.invoke(failResult, null)
                    }
                }
            } catch (e: JSONException) {
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            // A failed transport result is forwarded as it is, with a null map.
            callback.invoke(result, null)
        }
    }
}
