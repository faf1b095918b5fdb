/*
 * Starts the web sign-in page in a custom tab and then turns the redirect that comes back into a
 * login result for GoogleProvider. A launch carrying no action or data opens the page with a fresh
 * random state, which is kept in the shared companion field. A launch carrying VIEW data is
 * checked against that state and read for an error or a code. The chosen result is stored as a
 * pending callback and run only in onDestroy, after finish. Coming back to the launching screen
 * after it was stopped counts as a cancel.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import androidx.browser.customtabs.CustomTabsIntent
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import java.util.UUID

internal class CustomTabActivity : Activity() {
    companion object {
        // The state sent with the sign-in page; only a redirect that brings it back is taken, once.
        private var pendingState: String? = null
    }

    private val tag = "CustomTabActivity"
    /**
     * Set once the activity leaves the screen, which happens while the sign-in page is open;
     * onResume reads it to spot a return without a redirect.
     */
    private var stopped = false
    /**
     * Holds the result to report; it is run in onDestroy so it fires only after finish has taken
     * effect.
     */
    private var pendingCallback: (() -> Unit)? = null

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // arguments
        val clientId = intent.getStringExtra(GoogleProvider.ClientIdKey) ?: ""
        val callbackUrl = intent.getStringExtra(GoogleProvider.CallbackUrlKey) ?: ""

        // action, data
        val action = intent.action
        val data = intent.data

        Logger.traceWithDefaults(
            level = LogLevel.DEBUG,
            name = "$tag.onCreate",
            data = mapOf(
                "client_id" to clientId,
                "callback_url" to callbackUrl,
                "action" to action,
                "data" to data
            )
        )

        // A launch from GoogleProvider carries only extras, while a redirect carries an action and
        // a URI, so this branch opens the sign-in page.
        if (action == null || data == null) {
            // step 1.
            // check client id and callback url
            if (clientId.isEmpty() || callbackUrl.isEmpty()) {
                finish()
                return
            }

            // step 2.
            // build auth intent
            val intent = CustomTabsIntent.Builder().build().intent
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // With no package found, the intent stays unbound and the system picks the handler.
            val customTabsPackage = GoogleProvider.getCustomTabsPackage(applicationContext)
            if (customTabsPackage != null) {
                intent.setPackage(customTabsPackage)
            }

            // step 3.
            // start auth activity
            val redirectUri = Utils.percentEncode(callbackUrl)
            // Each attempt gets a new state, such as vendor-<packageName>-<random UUID>, and it
            // replaces any earlier one, so only the latest page can complete.
            val state = "vendor-$packageName-${UUID.randomUUID()}".also { pendingState = it }
            val url = "${GoogleProvider.GoogleWebSignInUrl}?scope=email&response_type=code&state=$state&redirect_uri=$redirectUri&client_id=$clientId"
            Logger.traceWithDefaults(
                level = LogLevel.DEBUG,
                name = "$tag.onCreate",
                data = mapOf("url" to url)
            )
            intent.data = Uri.parse(url)
            startActivity(intent)
        } else {
            if (action != Intent.ACTION_VIEW) {
                return
            }
            // A redirect whose state does not match, or that comes when no sign-in is waiting,
            // closes with no callback, so the listener hears nothing from it.
            if (pendingState == null || data.getQueryParameter("state") != pendingState) {
                finish()
                return
            }
            // Clearing the state makes the same redirect unusable a second time.
            pendingState = null
            // A non-empty error is checked before the code, so a redirect carrying both is
            // reported as canceled.
            data.getQueryParameter("error")?.let {
                if (it.isNotEmpty()) {
                    pendingCallback = {
                        GoogleProvider.loginResult(Result.canceledResult, emptyMap())
                    }
                    finish()
                    return
                }
            }
            data.getQueryParameter("code")?.let {
                if (it.isNotEmpty()) {
                    pendingCallback = {
                        GoogleProvider.loginResult(Result.successResult, mapOf("code" to it))
                    }
                    finish()
                    return
                }
            }
            // A redirect with neither a usable error nor a code is also reported as canceled.
            pendingCallback = {
                GoogleProvider.loginResult(Result.canceledResult, emptyMap())
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared before the call, so the result is delivered at most once per
        // instance.
        pendingCallback?.let {
            pendingCallback = null
            it.invoke()
        }
    }

    @Keep
    override fun onResume() {
        super.onResume()

        // canceled
        if (stopped) {
            pendingCallback = {
                GoogleProvider.loginResult(Result.canceledResult, emptyMap())
            }
            finish()
        }
    }

    @Keep
    override fun onStop() {
        super.onStop()
        stopped = true
    }
}
