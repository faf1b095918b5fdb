/*
 * Wraps a single gateway request, cancelling a game withdraw, in a no-argument function so it can
 * be run later; the relay passes the gateway's result on to the callback.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result
import android.content.Context
import com.fenvozo.base.constants.Constants
import org.json.JSONObject

internal class CancelWithdrawAction(
    private val context: Context,
    private val callback: CancelGameWithdrawCallback
) : Function0<Unit> {
    override fun invoke() {
        // The headers carry the current access token, or null when none is held, and the request
        // body is an empty JSON object.
        Gateway.cancelGameWithdraw(
            Constants.get("gateway_url", "https://api.gateway.example"),
            Gateway.makeHeaders(context, Auth.accessToken?.token),
            JSONObject(),
            CancelGameWithdrawRelay(callback) as (Result) -> Unit
        )
    }
}
