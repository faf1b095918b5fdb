/*
 * getString asks the downloaded AuthUI.authUIResourceMap first and falls back to Android resources
 * only when the key is absent, resolving the id by name within the app's package. The
 * environment-dependent values come from the "environment" constant, and any unrecognized value is
 * treated like live. updateAccessTokenJsonObject edits the caller's JSON in place. Several helpers
 * only forward to the base module's Utils, so Java callers can reach them as statics.
 */
package com.fenvozo.auth.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import com.fenvozo.auth.ProviderUser
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import org.json.JSONObject

// Helpers of the sign-in screens, written from their callers: strings by key (downloaded map first,
// then the app's string resources in the chosen language), orientation, service ids, captcha keys.
object Utils {

    @JvmStatic
    fun getString(context: Context, key: String): String =
        AuthUI.authUIResourceMap[key] ?: try {
            val resources = if (Localization.getLanguage(context) == Language.System) {
                context.resources
            } else {
                // A copy is made, so setting the locale leaves the passed context's own
                // configuration unchanged.
                val conf = Configuration(context.resources.configuration)
                conf.setLocale(Localization.getLanguageLocale(context))
                context.createConfigurationContext(conf).resources
            }
            // The id is looked up by name. An unknown key gives id 0, getString then throws
            // NotFoundException, and the result is an empty string.
            resources.getString(context.resources.getIdentifier(key, "string", context.packageName))
        } catch (e: Resources.NotFoundException) {
            ""
        }

    @JvmStatic
    fun contextOrientationUpdate(context: Context, orientation: Int) {
        // Unlike getString, this changes the live configuration object of the context's resources.
        val conf = context.resources.configuration
        conf.orientation = orientation
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(conf, context.resources.displayMetrics)
    }

    @JvmStatic
    fun startActivityIfPossible(context: Context, intent: Intent): Boolean =
        com.fenvozo.base.util.Utils.startActivityIfPossible(context, intent)

    @JvmStatic
    fun getAppName(context: Context): String = com.fenvozo.base.util.Utils.getAppName(context)

    @JvmStatic
    fun getAppVersion(context: Context): String = com.fenvozo.base.util.Utils.getAppVersion(context)

    // Service id of the platform's own service for the configured environment
    @JvmStatic
    fun stoveServiceId(): String = when (Constants.get("environment", "live")) {
        "dev" -> "Stove"
        "qa", "qa2" -> "274"
        "sandbox" -> "222"
        else -> "10"
    }

    /**
     * Example: environment qa2 gives the QA key, dev2 gives the dev key, and an unrecognized
     * environment gives the live key.
     */
    private fun captchaKey(): String = when (Constants.get("environment", "live")) {
        "qa", "qa2" -> "YOUR_QA_CAPTCHA_KEY"
        "dev", "dev2" -> "YOUR_DEV_CAPTCHA_KEY"
        "sandbox" -> "YOUR_SANDBOX_CAPTCHA_KEY"
        else -> "YOUR_LIVE_CAPTCHA_KEY"
    }

    /**
     * Sign-in and registration share one key, which is read again on each access.
     */
    val signinCaptChaSiteKey: String
        get() = captchaKey()

    val registerCaptChaSiteKey: String
        get() = captchaKey()

    // Sets key on the user's email account in the user's JSON (providerUsers), where User(json) reads it
    @JvmStatic
    fun updateAccessTokenJsonObject(json: JSONObject, key: String, value: Any) {
        val providerUsers = json.optJSONArray("providerUsers") ?: return
        for (i in 0 until providerUsers.length()) {
            val providerUser = providerUsers.getJSONObject(i)
            // Entries that ProviderUser.from cannot parse are skipped, and every email entry is
            // updated, not only the first one.
            if (ProviderUser.from(providerUser.toString())?.isEmailAccount == true) {
                providerUser.put(key, value)
            }
        }
    }
}
