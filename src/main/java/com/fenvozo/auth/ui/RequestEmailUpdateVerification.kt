package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Email.verifyAnother's work: asks for a verification mail sent to another address (a LINK
 * session for EMAIL use, as VerificationSessionRequest asks, with the new address); the answer goes
 * to EmailVerifyAnotherCallback.
 */
internal class RequestEmailUpdateVerification(
    private val context: Context,
    private val email: String,
    private val callback: (Result) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val url = Constants.get("gateway_url", "https://api.gateway.example")
        val headers = MegaGateway.makeHeaders(context, Auth.getAccessToken()?.token)
        val requestBody = JSONObject().apply {
            putIgnoreException("verify_type", "LINK")
            putIgnoreException("use_type", "EMAIL")
            putIgnoreException("email", email)
        }
        MegaGateway.verificationSession(url, headers, requestBody, EmailVerifyAnotherCallback(context, callback))
    }
}
