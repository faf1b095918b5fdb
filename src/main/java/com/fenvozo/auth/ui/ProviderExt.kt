/*
 * Maps numeric provider types to icons, display names and lowercase names through three separate
 * when tables. The tables do not cover the same set of types, so adding a provider means updating
 * each one. The lowercase name also forms the string key built by getSignInString.
 */
package com.fenvozo.auth.ui

import android.content.Context

import com.fenvozo.auth.Provider
import com.fenvozo.auth.ProviderUser

/**
 * The first element is the _ic_ drawable and the second the plain link drawable. A type outside
 * the seven listed, such as 0 or 100, yields null.
 */
internal fun Provider.getIconResources(): Pair<Int, Int>? {
    return when (providerType) {
        1 -> Pair(R.drawable.stove_auth_ui_link_ic_email, R.drawable.stove_auth_ui_link_email)
        2 -> Pair(R.drawable.stove_auth_ui_link_ic_facebook, R.drawable.stove_auth_ui_link_facebook)
        6 -> Pair(R.drawable.stove_auth_ui_link_ic_naver, R.drawable.stove_auth_ui_link_naver)
        9 -> Pair(R.drawable.stove_auth_ui_link_ic_google, R.drawable.stove_auth_ui_link_google)
        15 -> Pair(R.drawable.stove_auth_ui_link_ic_steam, R.drawable.stove_auth_ui_link_steam)
        12 -> Pair(R.drawable.stove_auth_ui_link_ic_apple, R.drawable.stove_auth_ui_link_apple)
        13 -> Pair(R.drawable.stove_auth_ui_link_ic_line, R.drawable.stove_auth_ui_link_line)
        else -> null
    }
}

/**
 * Type 16 has a display name here but appears in neither of the other two tables.
 */
internal fun ProviderUser.getName(): String {
    return when (type) {
        1 -> "Email"
        2 -> "Facebook"
        6 -> "NAVER"
        9 -> "Google"
        15 -> "Steam"
        12 -> "Apple"
        13 -> "LINE"
        16 -> "VTCO"
        else -> "Unknown"
    }
}

internal fun Provider.getProviderName(): String? {
    return when (this.providerType) {
        0 -> "guest"
        1 -> "email"
        2 -> "facebook"
        6 -> "naver"
        9 -> "google"
        15 -> "steam"
        100 -> "stoveapp"
        12 -> "apple"
        13 -> "line"
        else -> null
    }
}

/**
 * With isLink and code "SM", the fixed email key wins over the type. Otherwise type 9 gives
 * "stove_auth_ui_sign_in_with_google", and an unknown type leaves the key ending in "with_".
 */
internal fun Provider.getSignInString(context: Context, isLink: Boolean = false): String {
    return Utils.getString(
        context,
        if (isLink && providerCode == "SM")
            "stove_auth_ui_link_sign_in_with_email"
        else
            "stove_auth_ui_sign_in_with_${this.getProviderName() ?: ""}"
    )
}

/**
 * Either condition alone is enough, so an "SM" code with another type still counts as email.
 */
internal val ProviderUser.isEmailAccount: Boolean
    get() = (this.type == 1 || this.code == "SM")
