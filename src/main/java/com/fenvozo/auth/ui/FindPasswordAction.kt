/*
 * Builds and sends a find-password request through MegaGateway when invoked, passing the reply to
 * FindPasswordResultHandler along with the caller's callback. The body always carries the UI
 * language. It carries the email only when no access token exists, so a logged-in request
 * identifies the user through the token in the headers instead.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.Auth
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class FindPasswordAction(
    private val context: Context,
    private val email: String?,
    private val callback: (Result) -> Unit
) : () -> Unit {
    override fun invoke() {
        val accessToken = Auth.getAccessToken()?.token
        MegaGateway.findPassword(
            Constants.get("auth_sign_url", "https://s-api.service.example"),
            MegaGateway.makeHeaders(context, accessToken),
            JSONObject().apply {
                if (accessToken == null) {  // Not logged in.
                    putIgnoreException("email", email)
                }
                putIgnoreException("language", Localization.getLanguageString(context))
            },
            FindPasswordResultHandler(context, callback)
        )
    }
}
