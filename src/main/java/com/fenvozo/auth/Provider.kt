package com.fenvozo.auth

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.base.result.Result

@Keep
interface Provider : com.fenvozo.member.auth.Provider {
    override var map: Map<String, String>?

    /**
     * login.
     * @param activity An activity pointer
     * @param listener Function that contains the result of the operation and information of the provider that has completed login.
     */
    @Keep
    override fun login(activity: Activity, listener: (result: Result, providerUser: ProviderUser?) -> Unit)

    /**
     * provide the provider's code.
     */
    override fun getProviderCode(): String

    /**
     * provide the provider's type.
     */
    override fun getProviderType(): Int

    @Keep
    companion object {
        /**
         * Key value for the token
         */
        @Keep
        const val TokenKey = "token"

        /**
         * Key value for the member ID
         */
        @Keep
        const val UserIdKey = "user_id"

        /**
         * Key value for the password
         */
        @Keep
        const val PasswordKey = "password"
    }
}
