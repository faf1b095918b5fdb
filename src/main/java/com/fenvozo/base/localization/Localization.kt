/*
 * Keeps the chosen app language in private shared preferences and in a process-wide cache, and
 * builds contexts whose configuration uses that language's locale. getLanguage reads the stored
 * enum name once and falls back to Language.System when no name is stored. setLanguage stores the
 * choice on a background coroutine, updates the cache, then notifies the LocalizationObserver
 * listeners.
 */
package com.fenvozo.base.localization

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.set
import java.util.Locale

object Localization {
    private var cachedLanguage: Language? = null

    @Keep
    @JvmStatic
    fun getLanguage(context: Context): Language {
        // Once cached, the value is returned until setLanguage replaces it.
        cachedLanguage?.let { return it }
        val sharedPrefs: SharedPreferences = context.getSharedPreferences("com.fenvozo.base.localization", Context.MODE_PRIVATE)
        val languageString = sharedPrefs.get(context, "language", null as String?)
        val language = if (languageString == null) {
            Language.System
        } else {
            try {
                // A stored name that matches no Language constant throws here and is treated as
                // System.
                Language.valueOf(languageString)
            } catch (e: IllegalArgumentException) {
                Language.System
            }
        }
        cachedLanguage = language
        return language
    }

    @Keep
    @JvmStatic
    fun getLanguageLocale(context: Context): Locale {
        return getLanguage(context).locale
    }

    @Keep
    @JvmStatic
    fun getLanguageString(context: Context): String {
        return getLanguage(context).languageString
    }

    @Keep
    @JvmStatic
    fun setLanguage(context: Context, language: Language) {
        // Storing happens on a background coroutine, so a getLanguage call made right after
        // setLanguage may still return the previous cached value.
        ThreadHelper.runOnDefaultThread {
            val sharedPrefs: SharedPreferences = context.getSharedPreferences("com.fenvozo.base.localization", Context.MODE_PRIVATE)
            // System is stored as null, so a later read takes the null branch in getLanguage.
            // Other languages are stored by enum name, which valueOf reads back.
            sharedPrefs.set(context, "language", if (language == Language.System) null else language.name)
            cachedLanguage = language
            // The features that follow the language (push recipient, view resources, log) are told
            // once it is stored.
            LocalizationObserver.notifyObservers()
        }
    }

    @Keep
    fun createConfigurationContext(context: Context): Context {
        val currentConfiguration = context.resources.configuration
        // Copies the current configuration so that only the locale changes and the passed
        // context's own configuration stays as it was.
        val configuration = Configuration(currentConfiguration)
        configuration.setLocale(getLanguage(context).locale)
        return context.createConfigurationContext(configuration)
    }
}
