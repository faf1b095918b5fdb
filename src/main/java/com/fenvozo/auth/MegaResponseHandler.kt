/*
 * Turns a gateway reply into one call on the callback. A zero code sends a success result with the
 * converted value map, and any other code becomes a fail result. Code 43104 first fetches the
 * account's sanction details, and SanctionMapCallbackA adds them to the fail result. A failed
 * transport result is passed on unchanged.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MegaResponseHandler(
    val callback: ResultCallback,
    val context: Context,
    val accountId: String
) : ((Result, Response?) -> Unit) {
    override fun invoke(result: Result, response: Response?) {
        // A successful result must come with a response: a null one throws NullPointerException,
        // which the JSONException catch does not handle.
        if (result.isSuccessful) {
            try {
                // A body that is not a JSON object, or a missing code or value key, throws
                // JSONException, which is handled below.
                JSONObject(String(response!!.body)).apply {
                    if (0 == getInt("code")) {
                        callback.invoke(Result.successResult, MegaGateway.convert(getJSONObject("value")))
                    } else {
                        MegaGateway.makeFailResult(this).apply {
                            // Only this error code needs the extra sanction request, and the
                            // callback is then left to SanctionMapCallbackA.
                            if (43104 == this.errorCode) {
                                MegaGateway.fetchSanction(
                                    context,
                                    Constants.get("gateway_url", "https://api.gateway.example"),
                                    accountId,
                                    this,
                                    SanctionMapCallbackA(callback, this))
                            } else {
                                callback.invoke(this, null)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // JSON errors become a server error result with code -1 and the exception text,
                // with no map.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
