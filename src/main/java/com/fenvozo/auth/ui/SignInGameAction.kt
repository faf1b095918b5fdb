/*
 * Sends a game sign-in request through MegaGateway, using a body built by Email.makeBaseJsonBody
 * from the email and password. GenerateResultCallback carries the same credentials on to the
 * caller's GameLoginCallback. The optional extra params can add request headers and a registration
 * flag.
 */
package com.fenvozo.auth.ui

import android.content.Context
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

internal class SignInGameAction(
    private val context: Context,
    private val extraParams: Map<String, Any?>?,
    private val email: String,
    private val password: String,
    private val callback: GameLoginCallback
) : () -> Unit {
    override fun invoke() {
        MegaGateway.signInGame(
            context,
            Constants.get("auth_sign_url", "https://s-api.service.example"),
            MegaGateway.makeHeaders(context).toMutableMap().apply {
                extraParams?.get("header")
                    ?.let { putAll((it as? Map<String, String>) ?: emptyMap()) }
            },
            Email
                .makeBaseJsonBody(
                    email,
                    password
                ).apply {
                    // regist_flag is sent only when the key is present, and its value must then be
                    // a non-null String, or the cast throws.
                    if (extraParams?.containsKey("regist_flag") ?: false) {
                        putIgnoreException("regist_flag", (extraParams!!["regist_flag"] as String))
                    }
                },
            Localization.getLanguageString(context),
            GenerateResultCallback(email, password, callback)
        )
    }
}
