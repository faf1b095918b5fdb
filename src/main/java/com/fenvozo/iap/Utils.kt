/*
 * Resolves the purchase module's string resources by name. fetchMessage builds a name from a
 * result code, and getString looks that name up, first in IAP.iapResourceMap and then in the app's
 * resources for the chosen language.
 */
package com.fenvozo.iap

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import androidx.annotation.Keep

import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.iap.internal.IAP

internal object Utils {
    fun fetchMessage(context: Context, result: Int): String? {
        return try {
            // For example, result 3 gives the name stove_iap_3.
            val resourceId = "stove_iap_$result"
            Logger.traceWithDefaults(name = "IAPUtils.fetchMessage", data = mapOf("resource_id" to resourceId))
            // getString returns "" for a missing resource, so ifEmpty maps both missing and blank
            // messages to null.
            getString(context, resourceId).ifEmpty { null }
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    @Keep
    fun getString(context: Context, key: String): String {
        // An entry in the map wins over any resource lookup.
        val resourceId = IAP.iapResourceMap[key]
            ?: try {
                val resources = if (Localization.getLanguage(context) == Language.System) {
                    context.resources
                } else {
                    // Fall back to the default resources if the localized context cannot be created
                    try {
                        val locale = Localization.getLanguageLocale(context)
                        val conf = Configuration(context.resources.configuration)
                        conf.setLocale(locale)
                        context.createConfigurationContext(conf).resources
                    } catch (e: Exception) {
                        context.resources
                    }
                }
                // An unknown name makes getIdentifier return 0, and getString(0) throws
                // NotFoundException, which yields "".
                resources
                    .getString(context.resources.getIdentifier(key, "string", context.packageName))
            } catch (e: Resources.NotFoundException) {
                ""
            }

        return resourceId
    }
}
