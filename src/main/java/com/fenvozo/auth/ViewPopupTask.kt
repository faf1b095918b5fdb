package com.fenvozo.auth

import android.content.Context
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Auth.cancelWithdrawal's request: cancels a pending unregistration of the member the token
 * belongs to (Gateway.unregisterCancel with an empty JSON body).
 */
internal class ViewPopupTask(
    private val context: Context,
    private val token: String,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() = Gateway.unregisterCancel(
        Constants.get(Auth.GatewayUrlKey, Auth.DefaultGatewayUrl),
        Gateway.makeHeaders(context, token, Localization.getLanguageString(context)),
        JSONObject(),
        callback
    )
}
