/*
 * Starts an email verification session when invoked, posting verify_type LINK and use_type EMAIL
 * to the gateway with headers built from the current access token. The reply goes to
 * EmailVerifyResultHandler, which receives the caller's callback.
 */
package com.fenvozo.auth.ui

import android.content.Context

import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result

import org.json.JSONObject

internal class VerificationSessionRequest(
    private val context: Context,
    private val callback: (Result) -> Unit
) : () -> Unit {

    override fun invoke() {
        val url = Constants.get("gateway_url", "https://api.gateway.example")
        val accessToken = Auth.getAccessToken()
        // With no access token, token is null and makeHeaders is still called with null.
        val token = accessToken?.token
        val headers = MegaGateway.makeHeaders(context, token)
        val requestBody = JSONObject().apply {
            putIgnoreException("verify_type", "LINK")
            putIgnoreException("use_type", "EMAIL")
        }
        MegaGateway.verificationSession(url, headers, requestBody, EmailVerifyResultHandler(context, callback))
    }
}
