package com.fenvozo.auth.apple

import android.app.Activity
import android.content.Intent
import androidx.annotation.Keep
import com.fenvozo.auth.Provider
import com.fenvozo.auth.steam.TermsPopupUrlCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import org.json.JSONObject

/**
 * Sign in with Apple (provider type 12, code "APPLE"): the gateway gives the sign-in page
 * (POST {gateway_url}/sim/oauth/code, sns_type APPLE, as for Steam), AppleLoginActivity shows it
 * and its bridge answers through loginResult. A non-empty map is reported again without a new
 * sign-in.
 */
class AppleProvider : Provider {
    @get:Keep
    override val providerCode: String
        get() = "APPLE"

    @get:Keep
    override val providerType: Int
        get() = 12

    @Keep
    override var map: Map<String, String> = mapOf()

    @Keep
    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        if (map.isNotEmpty()) {
            ThreadHelper.runOnUiThread { listener(Result.successResult, map) }
            return
        }
        pendingListener = listener
        pendingMapCallback = SetMapAction(this) as (Map<String, String>) -> Unit
        val host = Constants.get("gateway_url", "https://gateway.example")
        val body = JSONObject().apply {
            putIgnoreException("sns_type", "APPLE")
            putIgnoreException("callback_url", "$host/sim/oauth/callback")
            putIgnoreException("inflow_path", "MOBILE")
        }
        val request = Request("$host/sim/oauth/code", HttpMethod.POST, body.toString().toByteArray(), "application/json")
            .setModule("auth-apple").setVersion("2.9.0")
        Network.performRequest(request, false, TermsPopupUrlCallback { result, url ->
            if (result.isSuccessful && url != null) {
                activity.startActivity(Intent(activity.applicationContext, AppleLoginActivity::class.java).putExtra(LoginURLKey, url))
            } else {
                loginResult(result, emptyMap())
            }
        })
    }

    @Keep
    companion object {
        const val Domain = "com.fenvozo.auth.apple"
        const val LoginURLKey = "login_url_key"

        private var pendingListener: ((Result, Map<String, String>) -> Unit)? = null
        private var pendingMapCallback: ((Map<String, String>) -> Unit)? = null

        /** The map callback runs first, then the listener on the UI thread; each runs at most once. */
        fun loginResult(result: Result, map: Map<String, String>) {
            pendingMapCallback?.let {
                pendingMapCallback = null
                it(map)
            }
            pendingListener?.let {
                pendingListener = null
                ThreadHelper.runOnUiThread(ResultDispatchAction(it, result, map))
            }
        }
    }
}
