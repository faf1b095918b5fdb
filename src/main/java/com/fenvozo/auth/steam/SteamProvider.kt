/*
 * Implements Steam login as a Provider, using static pending callbacks to carry the result back
 * from the login flow. With a filled map, login posts success to the UI thread. Otherwise it
 * stores the listener and a MapUpdater in the companion, then requests the login URL with
 * LoginResultHandler. loginResult takes each pending slot and clears it, so each stored callback
 * runs at most once.
 */
package com.fenvozo.auth.steam

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

@Suppress("unused")
class SteamProvider : Provider {

    @get:Keep
    override val providerCode: String
        get() = "STEAM"

    @get:Keep
    override val providerType: Int
        get() = 15

    @Keep
    override var map: Map<String, String> = mapOf()

    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        if (map.isNotEmpty()) {
            ThreadHelper.runOnUiThread(
                SuccessMapReporter(listener, this) as () -> Unit
            )
        } else {
            // The static slots hold only one pending login at a time. A second login before
            // loginResult replaces the first listener, and loginResult then reaches only the
            // second.
            pendingListener = listener
            pendingMapCallback = MapUpdater(this) as (Map<String, String>) -> Unit
            LoginUrlRequest.fetchLoginUrl(LoginResultHandler(activity, listener) as (Result, String?) -> Unit)
        }
    }

    @Keep
    companion object {
        @Keep
        const val Domain = "com.fenvozo.auth.steam"

        @Keep
        const val SteamServerError = 30801

        const val LoginURLKey = "login_url_key"

        @JvmField
        var pendingListener: ((Result, Map<String, String>) -> Unit)? = null

        @JvmField
        var pendingMapCallback: ((Map<String, String>) -> Unit)? = null

        fun loginResult(result: Result, map: Map<String, String>) {
            // The map callback runs synchronously on the caller's thread, before the listener is
            // posted to the UI thread.
            pendingMapCallback?.let {
                pendingMapCallback = null
                it(map)
            }
            pendingListener?.let {
                pendingListener = null
                ThreadHelper.runOnUiThread(
                    ResultMapCallback(it, result, map) as () -> Unit
                )
            }
        }

        fun makeServerErrorResult(errorCode: Int, errorDesc: String): Result {
            return Result(
                Domain,
                SteamServerError,
                "SteamServerError",
                mapOf(
                    "errorCode" to errorCode.toString(),
                    "errorDesc" to errorDesc,
                )
            )
        }
    }
}
