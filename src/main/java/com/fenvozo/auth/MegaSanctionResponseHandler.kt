/*
 * Maps a gateway response onto the callback. The code field chooses the path: zero converts the
 * value object and reports success, while nonzero builds a fail result. For code 43104 the fail
 * result is sent through a sanction lookup, with SanctionMapCallbackB merging the details, before
 * the callback runs. Parse errors and transport failures each end in one direct callback call.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class MegaSanctionResponseHandler(
        val callback: ResultCallback,
        val context: Context,
        val accountId: String
) : ((Result, Response?) -> Unit) {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // If the result is successful but the response is null, a NullPointerException
                // escapes; only JSONException is caught.
                JSONObject(String(response!!.body)).apply {
                    if (0 == getInt("code")) {
                        MegaGateway.convert(getJSONObject("value")).also {
                            callback.invoke(Result.successResult, it)
                        }
                    } else {
                        MegaGateway.makeFailResult(this).apply {
                            // 43104 is the single code that gets the extra sanction request; every
                            // other fail result is reported as it is.
                            if (43104 == this.errorCode) {
                                MegaGateway.fetchSanction(
                                        context,
                                        Constants.get("gateway_url", "https://api.gateway.example"),
                                        accountId,
                                        this,
                                        SanctionMapCallbackB(callback, this)
                                )
                            } else {
                                callback.invoke(this, null)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // For example, a body without a code key reaches this branch as server error -1,
                // with the exception text as its message.
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            callback.invoke(result, null)
        }
    }
}
