package com.fenvozo.member.auth

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.base.result.Result

/**
 * Implements each external service provider
 */
@Keep
interface Provider {
    val providerCode: String

    val providerType: Int

    /**
     * State a provider keeps between logins. StoveAppProvider answers login at once with a
     * non-empty map instead of starting a new flow.
     */
    var map: Map<String, String>

    /**
     * Login to each external service provider
     * @param activity Activity
     * @param listener Use listener.invoke method to return success result and fail result to caller
     */
    @Keep
    fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit)

    /**
     * Shared key names for maps exchanged through the Provider interface.
     */
    companion object {
        @Keep
        const val TokenKey = "token"

        @Keep
        const val UserIdKey = "user_id"

        @Keep
        const val PasswordKey = "password"
    }
}
