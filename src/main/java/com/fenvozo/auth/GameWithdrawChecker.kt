/*
 * Sends a game-withdraw check to the gateway, with the current access token in the headers and the
 * gds constant as the body, and reports through the given RequestCallback.
 */
package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

internal class GameWithdrawChecker(
    private val context: Context,
    private val callback: RequestCallback
) : () -> Unit {

    override operator fun invoke() {

        val gatewayUrl = Constants.get("gateway_url", "https://api.gamehub.example")

        val accessToken = Auth.getAccessToken()
        // When no session exists the null token is passed on to makeHeaders as is.
        val token = accessToken?.token
        val headers: Map<String, String> = Gateway.makeHeaders(context, token)

        val body = JSONObject().apply {
            try {
                // An unparsable gds constant leaves the body an empty object.
                putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
            } catch (_: JSONException) {
            }
        }

        Gateway.checkGameWithdraw(gatewayUrl, headers, body, callback::onComplete)
    }

}
