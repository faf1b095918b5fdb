/*
 * Finishes an account join. On success it saves the guest account when the provider type is 0 and
 * stores the access token. In every case it then passes the result, the token and the login
 * environment to the join handler.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.base.result.Result

internal class JoinResultCallback(
    private val provider: Provider,
    private val activity: Activity,
    private val joinCallback: RegisterResultHandler,
    private val loginEnvironment: String?
) : (Result, AccessToken?) -> Unit {
    override fun invoke(result: Result, accessToken: AccessToken?) {
        if (result.isSuccessful) {
            // persist the guest account
            if (provider.providerType == 0) {
                (provider as GuestProvider).save(activity.applicationContext)
            }
            Auth.setAccessToken(activity.applicationContext, accessToken!!)
        }
        joinCallback(result, accessToken, loginEnvironment)
    }
}
