/*
 * Reports the reply to a GUID registration through the callback. The JSON body's code decides the
 * outcome: zero yields success with the converted value map, and nonzero yields the gateway's fail
 * result. For 43104 a sanction request runs first, and SanctionMapCallbackD merges any returned
 * details before calling the callback. JSON errors become server error -1.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import org.json.JSONException
import org.json.JSONObject

internal class RegisterGUIDResponseHandler(
    val callback: ResultCallback,
    val context: Context,
    val accountId: String
) : ((Result, Response?) -> Unit) {
    override fun invoke(result: Result, response: Response?) {
        if (result.isSuccessful) {
            try {
                // A successful result with a null response throws NullPointerException here,
                // outside the JSONException handling.
                JSONObject(String(response!!.body)).apply {
                    if (0 == getInt("code")) {
                        MegaGateway.convert(getJSONObject("value")).also {
                            callback.invoke(Result.successResult, it)
                        }
                    } else {
                        MegaGateway.makeFailResult(this).apply {
                            // Only this code fetches sanction data; the callback then runs from
                            // SanctionMapCallbackD instead of here.
                            if (43104 == this.errorCode) {
                                MegaGateway.fetchSanction(
                                        context,
                                        Constants.get("gateway_url", "https://api.gateway.example"),
                                        accountId,
                                        this,
                                        SanctionMapCallbackD(callback, this)
                                )
                            } else {
                                callback.invoke(this, null)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                callback.invoke(Result.makeServerErrorResult(-1, e.toString()), null)
            }
        } else {
            // A transport failure is passed on unchanged, with a null map.
            callback.invoke(result, null)
        }
    }
}
