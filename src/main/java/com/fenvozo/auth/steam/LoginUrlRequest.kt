/*
 * Asks the gateway for a Steam OAuth login URL. The host comes from Constants with a fallback, and
 * both the callback URL and the endpoint are built from it, so changing gateway_url moves them
 * together. The body is a JSON object sent as application/json in a POST, and the response goes to
 * TermsPopupUrlCallback, which wraps the listener.
 */
package com.fenvozo.auth.steam

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal object LoginUrlRequest {
    fun fetchLoginUrl(listener: (Result, String?) -> Unit) {
        val host = Constants.get("gateway_url", "https://gateway.example")
        val body = JSONObject().apply {
            putIgnoreException("sns_type", "STEAM")
            putIgnoreException("callback_url", host + "/sim/oauth/callback")
            putIgnoreException("inflow_path", "MOBILE")
        }
        val url = host + "/sim/oauth/code"
        val method = HttpMethod.POST
        val bodyBytes = body.toString().toByteArray()
        val mediaType = "application/json"
        val request = Request(url, method, bodyBytes, mediaType).apply {
            module = "auth-steam"
            version = "2.9.1"
        }
        Network.performRequest(request, false, TermsPopupUrlCallback(listener))
    }
}
