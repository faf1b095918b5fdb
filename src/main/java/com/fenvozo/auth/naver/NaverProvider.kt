/*
 * Implements Naver login as a Provider. login reads the client id, secret and name from the app's
 * metadata. On the UI thread it then initializes the Naver SDK, logs out any prior session and
 * starts authentication through NaverOAuthLoginCallback. The callbacks later fill map, and a
 * non-empty map makes every later login call report success straight away. A gap in the
 * configuration produces a cached config-error result, while SDK failures are wrapped by
 * makeServerErrorResult.
 */
package com.fenvozo.auth.naver

import android.app.Activity
import androidx.annotation.Keep
import com.navercorp.nid.NaverIdLoginSDK
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils

class NaverProvider : Provider {
    @Keep
    override var map: Map<String, String> = mapOf()

    @get:Keep
    override val providerCode: String
        get() = "NAVER"

    @get:Keep
    override val providerType: Int
        get() = 6

    @Keep
    companion object {
        @Keep
        const val Domain = "com.fenvozo.auth.naver"

        @Keep
        const val ClientIdKey = Domain + ".client_id"

        @Keep
        const val ClientSecretKey = Domain + ".client_secret"

        @Keep
        const val ClientNameKey = Domain + ".client_name"

        @Keep
        const val NaverConfigError = 30501

        @Keep
        const val NaverServerError = 30502

        @Suppress("UNCHECKED_CAST")
        private val naverConfigErrorResult: Result by lazy(NaverConfigErrorFactory.INSTANCE as () -> Result)

        /**
         * Wraps the SDK's string error code and description in a Result with code NaverServerError
         * (30502) under the Naver domain.
         */
        fun makeServerErrorResult(errorCode: String, errorDesc: String): Result {
            return Result(
                Domain,
                NaverServerError,
                "NaverServerError",
                mapOf("errorCode" to errorCode, "errorDesc" to errorDesc)
            )
        }
    }

    @Keep
    override fun login(activity: Activity, listener: (result: Result, map: Map<String, String>) -> Unit) {
        // A filled map counts as an existing login, so the SDK is not touched at all; clear map to
        // force a fresh Naver sign-in.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        val context = activity.applicationContext
        val clientId = Utils.getStringFromMetaData(context, ClientIdKey)
        val secret = Utils.getStringFromMetaData(context, ClientSecretKey)
        val name = Utils.getStringFromMetaData(context, ClientNameKey)

        // If any of the three metadata values is null or empty, the lazily built config error is
        // delivered synchronously on the caller's thread.
        if (clientId.isNullOrEmpty() || secret.isNullOrEmpty() || name.isNullOrEmpty()) {
            listener(naverConfigErrorResult, mapOf())
        } else {
            ThreadHelper.runOnUiThread {
                doNaverLogin(
                    activity,
                    clientId,
                    secret,
                    name,
                    listener,
                )
            }
        }
    }

    fun doNaverLogin(
        activity: Activity,
        clientId: String,
        clientSecret: String,
        clientName: String,
        listener: (result: Result, map: Map<String, String>) -> Unit,
    ) {
        NaverIdLoginSDK.initialize(activity, clientId, clientSecret, clientName)
        // Drop any earlier Naver session before authenticating.
        NaverIdLoginSDK.logout()
        NaverIdLoginSDK.authenticate(activity, NaverOAuthLoginCallback(this, listener))
    }
}
