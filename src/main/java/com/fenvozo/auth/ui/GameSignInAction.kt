/*
 * Runs a game sign-in when invoked, choosing between two login paths by a constant flag.
 */
package com.fenvozo.auth.ui

import android.content.Context

import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.ui.email.MegaGateway
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization

internal class GameSignInAction(
  private val context: Context,
  private val memberId: String,
  private val password: String,
  private val headers: Map<String, Any?>?,
  private val callback: LoginCallback2
) : () -> Unit {
  override fun invoke() {
    // With the flag set, the whole request goes to Email.signInGame; otherwise it is assembled
    // here.
    if (Constants.enableGUID) {
      Email.signInGame(context, memberId, password, headers, callback)
    } else {
      // Falls back to the example sign URL when no auth_sign_url constant is set.
      val url = Constants.get("auth_sign_url", "https://sign-api.example")
      val body = Email.makeBaseJsonBody(memberId, password).apply {
        if (headers != null && headers.containsKey("regist_flag")) {
          putIgnoreException(
            "regist_flag",
            headers["regist_flag"] as String
          )
        }
      }
      val lang = Localization.getLanguageString(context)
      // Caller entries under headers["header"] are added after the defaults, so on a shared key
      // the caller's value wins.
      val headerMap: MutableMap<String, String> =
        MegaGateway.makeHeaders(context).toMutableMap().apply {
          putAll((headers?.get("header") as? Map<String, String>) ?: mapOf())
        }
      MegaGateway.login(
        context,
        url,
        body,
        lang,
        headerMap,
        LoginCredentialMerger(memberId, password, callback)
      )
    }
  }
}
