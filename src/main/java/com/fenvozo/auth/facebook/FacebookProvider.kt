package com.fenvozo.auth.facebook

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

/**
 * This class represents a facebook login provider.
 */
class FacebookProvider : Provider {
    @Keep
    var permissions: List<String> = emptyList()
    @Keep
    override var map: Map<String, String> = emptyMap()

    @Keep
    companion object {
        /**
         * The Facebook server error code.
         */
        @Keep
        const val FacebookServerError = 30401

        @Keep
        const val Domain = "com.fenvozo.auth.facebook"
        // These listeners live in the companion object, so only one login can be pending. A second
        // login before the result overwrites the first one's listeners.
        private var loginListener: ((Result, Map<String, String>) -> Unit)? = null
        private var mapListener: ((Map<String, String>) -> Unit)? = null

        /**
         * Builds the Facebook server error result.
         * @param message the message.
         * @return a error.
         */
        fun getFacebookServerError(message: String): Result {
            return Result(Domain, FacebookServerError, "FacebookServerError", mapOf("message" to message))
        }

        /**
         * Delivers the login result to the pending listeners.
         * @param result the login result.
         * @param map the login data.
         */
        fun loginResult(result: Result, map: Map<String, String>) {
            // Each listener is cleared before it is invoked, so a result is delivered once. Later
            // calls with nothing pending do nothing.
            val mapCallback = mapListener
            if (mapCallback != null) {
                mapListener = null
                // The map listener runs synchronously, while the login listener is posted to the
                // UI thread, so the map update happens before the login callback runs.
                mapCallback(map)
            }

            val loginCallback = loginListener
            if (loginCallback != null) {
                loginListener = null
                ThreadHelper.runOnUiThread { loginCallback(result, map) }
            }
        }
    }

    @get:Keep
    override val providerCode: String
        get() = "FB"

    @get:Keep
    override val providerType: Int
        get() = 2

    /**
     * Try to log in with facebook sdk.
     * @param activity the activity instance.
     * @param listener the login listener.
     */
    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        // A non-empty stored map short-circuits the login. The listener is called synchronously on
        // the caller's thread and no activity is started.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        loginListener = listener
        // Both listeners are set before the activity starts, so they are in place when loginResult
        // delivers.
        mapListener = FacebookMapUpdater(this) as (Map<String, String>) -> Unit

        val intent = Intent(activity.applicationContext, FacebookLoginActivity::class.java)
        intent.putExtra("permissions", permissions.toTypedArray())
        activity.startActivity(intent)
    }
}
