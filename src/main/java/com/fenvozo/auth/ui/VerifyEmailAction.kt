/*
 * Checks email verification through one of two MegaGateway calls on the gateway URL, chosen by
 * whether an email was given. With an email, it queries that address's verification status and
 * delivers the reply through UiThreadResultCallback2. Without one, it requests the logged-in
 * member's certified email and delivers through ResultPostCallback. Both callbacks wrap the same
 * EmailVerifiedLogger.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class VerifyEmailAction(
    private val email: String?,
    private val context: Context,
    private val callback: EmailVerifiedLogger
) : () -> Unit {
    override fun invoke() {
        if (email != null) {
            // This branch puts the language into the headers without an access token and sends an
            // empty JSON body.
            MegaGateway.verificationStatus(
                Constants.get("gateway_url", "https://api.service.example"),
                email,
                MegaGateway.makeHeaders(context, language = Localization.getLanguageString(context)),
                JSONObject(),
                UiThreadResultCallback2(callback)
            )
        } else {
            // With no access token, the member number falls back to 0 and the headers carry no
            // token.
            val accessToken = Auth.getAccessToken()
            MegaGateway.certifiedEmail(
                Constants.get("gateway_url", "https://api.service.example"),
                accessToken?.user?.memberNumber ?: 0L,
                MegaGateway.makeHeaders(
                    context,
                    accessToken?.token,
                    Localization.getLanguageString(context)
                ),
                ResultPostCallback(callback)
            )
        }
    }
}
