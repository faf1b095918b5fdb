package com.fenvozo.base.localization

import java.util.Locale

/**
 * The SDK's language choice. System follows the device locale; the others pin one language. The
 * name is what Localization stores, languageString what requests send (client_lang,
 * Accept-Language).
 */
enum class Language(private val tag: String?) {
    System(null),
    Korean("ko"),
    English("en"),
    Japanese("ja"),
    ChineseSimplified("zh-CN"),
    ChineseTraditional("zh-TW");

    val locale: Locale get() = if (tag == null) Locale.getDefault() else Locale.forLanguageTag(tag)

    val languageString: String get() = tag ?: locale.language
}
