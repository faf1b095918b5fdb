package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Auth.cancelWithdrawal's request: cancels a pending unregistration of the member the token
 * belongs to (POST {gateway_url}/mmember/v2/unregister/cancel with an empty JSON body).
 */
internal class ViewPopupTask(
    private val context: Context,
    private val token: String,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get(Auth.GatewayUrlKey, Auth.DefaultGatewayUrl) + "/mmember/v2/unregister/cancel"
        val headers = Gateway.makeHeaders(context, token, Localization.getLanguageString(context))
        val request = Request(url, HttpMethod.POST, JSONObject().toString().toByteArray(Charsets.UTF_8), "application/json", headers)
            .setModule("Auth")
            .setVersion("2.9.0")
        Network.performRequest(request, false, ReturnCodeVoidHandler(callback))
    }
}
