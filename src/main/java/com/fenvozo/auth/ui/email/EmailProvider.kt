package com.fenvozo.auth.ui.email

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.auth.Provider
import com.fenvozo.auth.ui.MapResultForwarder
import com.fenvozo.base.result.Result

/**
 * Provider for Email Login.
 *
 */
open class EmailProvider : Provider {
    /**
     * Email map for API Spec.
     */
    @Keep
    override var map: Map<String, String> = emptyMap()

    /**
     * Get the provider's code if it has
     *
     * @return code
     */
    @get:Keep
    override val providerCode: String get() {
        // "SM" matches the provider_cd sent in Email.makeBaseJsonBody.
        return "SM"
    }

    /**
     * Get the provider's type defined in [Provider]
     *
     * @return type
     */
    @get:Keep
    override val providerType: Int get() {
        return ProviderType
    }

    /**
     * Email login. Returns the stored map at once if it is not empty.
     *
     * @param activity
     * @param listener Login Result
     */
   @Keep
    override fun login(activity: Activity, listener: (result: Result, map: Map<String, String>) -> Unit) {
        // A non-empty stored map is returned at once with a success result, and no UI is shown.
        if (map.isNotEmpty()) {
            listener(Result.successResult, map)
            return
        }

        // When the map is empty, the login UI is shown and its result is passed to listener
        // through MapResultForwarder.
        @Suppress("UNCHECKED_CAST")
        EmailUI.login(activity, MapResultForwarder(listener) as Function2<Any?, Any?, Any?>)
    }

    companion object {
        /**
         * Its Type
         */
        const val ProviderType = 1
    }
}
