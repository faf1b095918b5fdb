package com.fenvozo.auth

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.base.result.Result

@Keep
interface Provider : com.fenvozo.member.auth.Provider {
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
