/*
 * Holds what one provider row in the sign-in list needs: the provider, its label and icon,
 * optional background, history, drawables and text colour, a view type and three flags.
 */
package com.fenvozo.auth.ui

import android.graphics.drawable.Drawable

import com.fenvozo.auth.LoginHistory
import com.fenvozo.auth.Provider

/**
 * Only provider, providerName and providerIcResId are required. Every other field defaults to
 * null, 0 or false, and the generated equality and copy() cover all twelve properties.
 */
data class ProviderData(
    val provider: Provider,
    val providerName: String,
    val providerIcResId: Int,
    val backgroundResId: Int? = null,
    val loginHistory: LoginHistory? = null,
    val viewType: Int = 0,
    val connectedResId: Drawable? = null,
    val loginResId: Drawable? = null,
    val connectedTextColor: Int? = null,
    val isStoveApp: Boolean = false,
    val isRecentLogin: Boolean = false,
    val isRecommended: Boolean = false,
) {
    // The login list's form (NewLoginFragment)
    constructor(provider: Provider, displayName: String, iconId: Int, isRecommended: Boolean, isRecentLogin: Boolean) :
        this(provider = provider, providerName = displayName, providerIcResId = iconId, isRecentLogin = isRecentLogin, isRecommended = isRecommended)
}
