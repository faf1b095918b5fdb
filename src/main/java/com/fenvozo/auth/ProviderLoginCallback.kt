/*
 * Handles a provider's login outcome and turns it into a stored access token for the login
 * callback. First it drops any one-time captcha token from the provider and traces the result for
 * some provider types. Then it either builds the token from a token result the provider already
 * returned, or has Auth.login exchange the provider's map for one. Both paths save the token with
 * Auth.setAccessToken before reporting success, and every call passes on the loginEnvironment
 * entry.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.log.Logger
import com.fenvozo.base.result.Result
import org.json.JSONObject

internal class ProviderLoginCallback(
    private val activity: Activity,
    private val loginCallback: LoginCallback,
    private val provider: Provider
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(providerResult: Result, providerLoginMap: Map<String, String>) {
        val loginEnvironment = providerLoginMap["loginEnvironment"]

        if (provider.map["Captcha-Token"] != null) {
            // The provider map is replaced by a copy without the captcha token, so a later login
            // does not send that token again.
            provider.map = provider.map.toMutableMap().apply {
                remove("Captcha-Token")
            }
        }

        if (provider.providerType !in listOf(0, 1, 16, 100)) {
            Logger.traceWithDefaults(name = "Provider.login", tags = arrayListOf("callback"), data = mapOf(
                "provider_code" to provider.providerCode,
                "provider_result" to providerResult.toJSONObject(),
                "provider_login_map" to providerLoginMap
            ))
        }
        if (!providerResult.isSuccessful) {
            loginCallback(providerResult, null, loginEnvironment)
            return
        }

        // Only types 1 and 101 may hand over a finished token. For any other type this entry is
        // ignored and Auth.login runs instead.
        if (providerLoginMap.containsKey("access_token_result") && (provider.providerType == 1 || provider.providerType == 101)) {
            val out = JSONObject(providerLoginMap["access_token_result"]!!).let(MegaGateway::convert)
            val accessToken = AccessToken(out)
            Auth.setAccessToken(activity.applicationContext, accessToken)
            loginCallback(Result.successResult, accessToken, loginEnvironment)
        } else {
            Auth.login(activity.applicationContext, provider, providerLoginMap) { result, accessToken ->
                LoginTokenCallback(activity, loginCallback, loginEnvironment).invoke(result!!, accessToken)
            }
        }
    }

    private class LoginTokenCallback(
        private val activity: Activity,
        private val loginCallback: LoginCallback,
        private val loginEnvironment: String?
    ) : (Result, AccessToken?) -> Unit {
        /**
         * On failure nothing is stored and the token is passed on as null.
         */
        override fun invoke(result: Result, accessToken: AccessToken?) {
            if (!result.isSuccessful) {
                loginCallback(result, null, loginEnvironment)
                return
            }
            Auth.setAccessToken(activity.applicationContext, accessToken!!)
            loginCallback(result, accessToken, loginEnvironment)
        }
    }
}
