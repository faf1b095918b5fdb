package com.fenvozo.member.auth

import android.content.Context

/**
 * Set on the member token by Auth.setAccessToken: when the token changes it is stored again, the
 * log user info and login history follow it, and the AuthObservers are told (as the GUID stack's
 * AccessTokenSetAction does).
 */
internal class AccessTokenChangeListener(private val context: Context) : () -> Unit {
    override fun invoke() {
        Auth.getAccessToken()?.let {
            it.saveToStorage(context)
            Auth.updateUserInfo(context, it)
            Auth.saveLoginHistory(context, it)
        }
        AuthObserver.notifyObservers()
    }
}
