/*
 * Runs the LINE SDK login flow. onCreate reads the channel id and scopes from the launching
 * intent, builds the SDK config and params, and starts the SDK login screen for a result.
 * onActivityResult turns the returned LineLoginResult into a handler and finishes, but that
 * handler only runs in onDestroy, so the outcome is delivered as the activity goes away. If the
 * activity is destroyed without its own finish call, a cancel handler takes the place of any
 * stored one.
 */
package com.fenvozo.auth.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.Scope
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger

class LineLoginActivity : Activity() {
    private val logTag = "LineLoginActivity"

    /**
     * Set by finish so onDestroy can tell an explicit finish from a destroy that the system
     * started.
     */
    private var finished = false
    /**
     * Chosen in onActivityResult and invoked at most once, in onDestroy.
     */
    private var resultHandler: (() -> Unit)? = null
    private var channelId = ""

    override fun finish() {
        super.finish()
        finished = true
    }

    @Keep
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing intent or missing extra becomes an internal-error result, which then falls to
        // the else branch below.
        val loginResult: LineLoginResult = if (data == null) {
            LineLoginResult.internalError("Callback intent is null")
        } else {
            data.getParcelableExtra<LineLoginResult>("authentication_result")
                ?: LineLoginResult.internalError("Authentication result is not found.")
        }

        val loginResultCode = loginResult.responseCode
        Logger.traceWithDefaults(name = "$logTag.onActivityResult", data = mapOf(
            "login_result" to loginResultCode.toString()))

        // First response code is success, second is cancel
        when (loginResultCode.ordinal) {
            0 -> {
                // A missing profile or ID token yields an empty string rather than leaving the
                // success branch.
                val userId = loginResult.lineProfile?.userId ?: ""
                val accessToken = loginResult.lineIdToken?.rawString ?: ""
                Logger.traceWithDefaults(name = "$logTag.onActivityResult",
                    data = mapOf(
                        "user_id" to userId))

                val map = mapOf(
                    "user_id" to userId,
                    "password" to userId,
                    "token" to accessToken,
                    "sns_client_id" to channelId)

                resultHandler = LineMapCallback(map) as () -> Unit
                finish()
            }
            1 -> {
                resultHandler = LineCancelAction.INSTANCE as () -> Unit
                finish()
            }
            else -> {
                resultHandler = LineServerErrorAction(loginResult) as () -> Unit
                finish()
            }
        }
    }

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        channelId = intent.getStringExtra("channelId") ?: ""
        val scopes = intent.getStringArrayExtra("scopes") ?: arrayOf()

        val lineLoginScopes: MutableList<Scope> = mutableListOf()

        // Keys the SDK does not recognise are skipped silently.
        fun addLoginScope(key: String) {
            Scope.findScope(key)?.let { lineLoginScopes.add(it) }
        }
        // PROFILE scope is always requested
        lineLoginScopes.add(Scope.PROFILE)
        for (scope in scopes) {
            addLoginScope(scope)
        }

        Logger.traceWithDefaults(name = "$logTag.onCreate", data = mapOf(
            "channel_id" to channelId,
            "scopes" to lineLoginScopes))

        val lineAuthenticationConfig: LineAuthenticationConfig =
            LineAuthenticationConfig.Builder(channelId).build()

        val lineAuthenticationParams = LineAuthenticationParams.Builder()
            .scopes(lineLoginScopes)
            .uiLocale(Localization.getLanguageLocale(applicationContext))
            .build()

        val intent = LineLoginApi.getLoginIntent(
            applicationContext,
            lineAuthenticationConfig,
            lineAuthenticationParams)

        // onActivityResult never checks the request code, so any result that arrives is treated as
        // the login result.
        startActivityForResult(intent, LineProvider.RequestCodeSignIn)
    }

    override fun onDestroy() {
        super.onDestroy()

        // This replaces whatever handler was stored, so a stored outcome is delivered only when
        // the destroy follows finish.
        if (!finished) {
            resultHandler = LineCancelHandler.INSTANCE as () -> Unit
        }

        resultHandler?.let { handler ->
            resultHandler = null
            handler.invoke()
        }
    }
}
