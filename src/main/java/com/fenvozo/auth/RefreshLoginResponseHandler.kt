/*
 * Relays the outcome of a login refresh to the callback. A zero code reports success with the
 * converted value map, a nonzero code reports a fail result built from the body, and code 43104
 * first adds sanction details.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class RefreshLoginResponseHandler(
    val callback: ResultCallback,
    val context: Context,
    val accountId: String
) : ((Result, Response?) -> Unit) {
    /**
     * Completes a login refresh request by calling the callback once, with either a success result
     * and the converted value map or a failure with no map. Failures come from a nonzero code,
     * JSON errors or the transport. Code 43104 delays the callback until a sanction lookup for
     * accountId returns through SanctionMapCallbackC.
     */
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // A successful result needs a non-null response; the body must parse as a JSON
                // object with an integer code.
                JSONObject(String(response!!.body)).apply {
                    if (0 == getInt("code")) {
                        MegaGateway.convert(getJSONObject("value")).also {
                            callback.invoke(Result.successResult, it)
                        }
                    } else {
                        MegaGateway.makeFailResult(this).apply {
                            // This code needs a sanction lookup, which is made against the
                            // configured gateway URL or the default when none is set.
                            if (43104 == this.errorCode) {
                                MegaGateway.fetchSanction(
                                        context,
                                        Constants.get("gateway_url", "https://api.gateway.example"),
                                        accountId,
                                        this,
                                        SanctionMapCallbackC(callback, this)
                                )
                            } else {
                                callback.invoke(this, null)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // A malformed body, or a missing value for a zero code, ends here as server error
                // -1.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            // A failed transport result goes out unchanged, with no map.
            callback.invoke(result, null)
        }
    }
}
