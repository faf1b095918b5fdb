/*
 * Handles sign-in for the Provider interface. It uses the native sign-in screen when Play services
 * are available, and otherwise a web authorization-code flow in a custom tab or a browser. For the
 * web flow, login reads the client id and secret from manifest meta-data and stores the listener
 * and a cache-update callback in companion fields. It then starts an activity, and that activity
 * later calls loginResult. loginResult swaps a code for a token and passes the outcome to
 * callback, which clears both pending fields before it calls them, so each login is answered at
 * most once.
 */
package com.fenvozo.auth.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import androidx.browser.customtabs.CustomTabsService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.fenvozo.auth.Provider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class GoogleProvider : Provider {
    @Keep
    companion object {
        @Keep
        const val Domain = "com.fenvozo.auth.google"

        const val ClientIdKey = "clientId"
        const val CallbackUrlKey = "callbackUrl"

        @Keep
        const val WebClientIdKey = "$Domain.web_client_id"

        @Keep
        const val WebClientSecretKey = "$Domain.web_client_secret"

        /**
         * Set by login and cleared by callback just before it is invoked; a later login overwrites
         * one that has not been answered.
         */
        private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
        /**
         * Writes the delivered map into the provider's cached map, so the next login can answer at
         * once.
         */
        private var pendingMapCallback: ((Map<String, String>) -> Unit)? = null

        @Keep
        const val GoogleWebSignInUrl = "https://accounts.google.com/o/oauth2/v2/auth"

        @Keep
        const val GoogleServerUrl = "https://oauth2.googleapis.com/token"

        @Keep
        const val RequestCodeSignIn = 3030

        @Keep
        const val GoogleConfigError = 30301

        private val configErrorResult by lazy {
            Result(
                Domain,
                GoogleConfigError,
                "GoogleConfigError",
                mapOf("suggestion" to "set [$WebClientIdKey] and [$WebClientSecretKey] to meta-data in AndroidManifest.xml")
            )
        }

        internal val googleConfigErrorResult: Result
            get() = configErrorResult

        @Keep
        const val GoogleServerError = 30302

        internal fun getGoogleServerErrorResult(
            statusCode: Int,
            description: String = "",
            message: String = ""
        ): Result = Result(
            Domain,
            GoogleServerError,
            message,
            mapOf("statusCode" to statusCode.toString(), "description" to description)
        )

        private val tag = "GoogleProvider"

        var webClientId: String = ""
        var webClientSecret: String = ""

        /**
         * Tells the listener which web surface ran the sign-in; it is reset to null for the Play
         * services path, so no key is added there.
         */
        var loginEnvironment: String? = null

        private val chromePackages = arrayOf(
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev"
        )

        /**
         * Looks up installed services that handle the custom tabs connection action, and returns a
         * package to bind the tab to, or null.
         */
        internal fun getCustomTabsPackage(context: Context): String? {
            val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
            val resolveInfoList = context.packageManager.queryIntentServices(serviceIntent, 0)
            Logger.traceWithDefaults(
                name = "$tag.getCustomTabsPackage",
                data = mapOf("resolve_info_list" to resolveInfoList)
            )
            // When exactly one handler exists, it is used unless its package or process name
            // contains the excluded literal; that check is case-sensitive.
            if (resolveInfoList.size == 1) {
                Logger.traceWithDefaults(
                    name = "$tag.getCustomTabsPackage",
                    data = mapOf("package_name" to resolveInfoList.first().serviceInfo.packageName)
                )
                return if (resolveInfoList.first().serviceInfo.packageName.contains("firefox", ignoreCase = false) ||
                    resolveInfoList.first().serviceInfo.processName.contains("firefox", ignoreCase = false)
                ) {
                    null
                } else {
                    resolveInfoList.first().serviceInfo.packageName
                }
            }

            // When there are zero or several handlers, the first one whose package is on the fixed
            // list wins; with none on the list the result is null and the caller falls back to a
            // plain browser.
            val packageNamesSet = chromePackages.toHashSet()
            resolveInfoList.forEach { resolveInfo ->
                val serviceInfo = resolveInfo.serviceInfo ?: return@forEach
                if (packageNamesSet.contains(serviceInfo.packageName)) {
                    return serviceInfo.packageName
                }
            }

            return null
        }

        /**
         * The value follows the "environment" constant, and any unknown value takes the last
         * branch. The authorization request and the token exchange both call this, so the OAuth
         * redirect_uri matches in both as long as the constant does not change between them.
         */
        private fun callbackURL(): String {
            return when (Constants.get("environment", "live")) {
                "dev" -> "https://m-member-dev.vendor.example/google/redirect"
                "qa" -> "https://m-member-qa.vendor.example/google/redirect"
                "qa2" -> "https://m-member-qa2.vendor.example/google/redirect"
                "sandbox" -> "https://m-member.gateway.example/google/redirect"
                else -> "https://m-member.vendor.example/google/redirect"
            }
        }

        /**
         * Called by the sign-in activities with either a final result or a map holding an
         * authorization code.
         */
        fun loginResult(loginResult: Result, loginToken: Map<String, String>) {
            // trace
            Logger.traceWithDefaults(
                name = "$tag.loginResult",
                data = mapOf("result" to loginResult.toJSONObject(), "login_result_map" to loginToken)
            )
            val code = loginToken["code"] ?: ""
            // An empty or missing code skips the token exchange, so canceled and error results
            // pass straight through.
            if (code.isNotEmpty()) {
                // request google server with code (the constant google_token_url, when set, names another token endpoint)
                GoogleWebSignInRequest.accessToken(Constants.get("google_token_url", GoogleServerUrl), webClientId, webClientSecret, code, callbackURL()) { accessTokenResult, accessToken, userId ->
                    // trace
                    Logger.traceWithDefaults(
                        name = "$tag.loginResult",
                        data = mapOf(
                            "result" to accessTokenResult.toJSONObject(),
                            "access_token_string" to accessToken?.let { "***" },
                            "user_id" to userId
                        )
                    )

                    // check result
                    if (accessTokenResult.isSuccessful.not()) {
                        // A failed exchange still runs the map callback with an empty map, which
                        // empties the cached map.
                        callback(accessTokenResult, emptyMap())
                    } else {
                        // The user id fills both user_id and password; a missing id or token
                        // becomes an empty string rather than a missing key.
                        val map = mapOf("user_id" to (userId ?: ""), "password" to (userId ?: ""), "token" to (accessToken ?: ""))
                        callback(accessTokenResult, map)
                    }
                }
            } else {
                callback(loginResult, loginToken)
            }
        }

        /**
         * The cache update runs on the calling thread. The listener runs on the UI thread.
         */
        private fun callback(result: Result, map: Map<String, String>) {
            pendingMapCallback?.let {
                pendingMapCallback = null
                it.invoke(map)
            }
            pendingListener?.let {
                pendingListener = null
                ThreadHelper.runOnUiThread {
                    // loginEnvironment is read when this block runs, not when callback was called,
                    // so a login started in between could change the value.
                    val mergedMap = loginEnvironment?.let { environment ->
                        map + ("loginEnvironment" to environment)
                    } ?: map
                    it.invoke(result, mergedMap)
                }
            }
        }
    }

    @Keep
    override var map: Map<String, String> = emptyMap()

    @get:Keep
    override val providerType: Int
        get() = 9

    @get:Keep
    override val providerCode: String
        get() = "GP"

    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty cached map is returned as a success without any UI; this cache is filled by
        // an earlier callback.
        if (map.isNotEmpty()) {
            listener.invoke(Result.successResult, map)
            return
        }

        val applicationContext = activity.applicationContext
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS) {
            // set listener
            pendingListener = listener

            // set callback task
            pendingMapCallback = {
                map = it
            }

            // run google sign-in activity on ui thread
            ThreadHelper.runOnUiThread {
                // Cleared so that a value left over from an earlier web login is not added to this
                // result.
                loginEnvironment = null
                val intent = Intent(activity.applicationContext, GoogleSignInActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            // get web client id and secret from meta-data
            webClientId = Utils.getStringFromMetaData(applicationContext, WebClientIdKey) ?: ""
            webClientSecret = Utils.getStringFromMetaData(applicationContext, WebClientSecretKey) ?: ""

            // trace
            Logger.traceWithDefaults(
                name = "$tag.login",
                data = mapOf(
                    "client_id" to webClientId,
                    "client_secret" to if (webClientSecret.isEmpty()) "" else "***"
                )
            )

            // check error
            if (webClientId.isEmpty() || webClientSecret.isEmpty()) {
                // Missing meta-data fails at once, before any pending state is set, so an earlier
                // pending listener stays in place.
                listener.invoke(GoogleProvider.googleConfigErrorResult, emptyMap())
                return
            }

            // set listener
            pendingListener = listener

            // set callback task
            pendingMapCallback = {
                map = it
            }

            val packageName = getCustomTabsPackage(applicationContext)
            if (packageName != null) {
                // run google custom tab activity
                val intent = Intent(activity.applicationContext, CustomTabActivity::class.java)
                intent.putExtra(ClientIdKey, webClientId)
                intent.putExtra(CallbackUrlKey, callbackURL())
                loginEnvironment = "CustomTabs"
                // If the custom tab activity cannot be started, the same extras go to the
                // browser-based activity and the environment label is changed to match.
                if (Utils.startActivityIfPossible(activity, intent).not()) {
                    val newIntent = Intent(activity.applicationContext, GoogleWebSignInActivity::class.java)
                    newIntent.putExtra(ClientIdKey, webClientId)
                    newIntent.putExtra(CallbackUrlKey, callbackURL())
                    loginEnvironment = "DefaultBrowser"
                    activity.startActivity(newIntent)
                }
            } else {
                // run google web sign-in activity
                val intent = Intent(activity.applicationContext, GoogleWebSignInActivity::class.java)
                intent.putExtra(ClientIdKey, webClientId)
                intent.putExtra(CallbackUrlKey, callbackURL())
                loginEnvironment = "DefaultBrowser"
                activity.startActivity(intent)
            }
        }
    }
}
