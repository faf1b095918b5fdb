/*
 * Waits 80% of the current access token's lifetime, then refreshes the token in the foreground or
 * cancels the refresh timer in the background. It repeats, and exits as soon as no access token is
 * held.
 */
package com.fenvozo.auth

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.tokenRefreshLoopCoroutine(context: Context) {
    while (true) {
        val token = Auth.accessToken ?: break
        // expiresIn is in milliseconds. For example, 3600000 ms gives 3600 s and a 2880 s wait,
        // while 300000 ms falls outside the range and waits 17280 s.
        val expiresIn = token.expiresIn / 1000L
        // out-of-range lifetimes fall back to six hours
        val seconds = if (600L <= expiresIn && expiresIn < 259201L) expiresIn else 60 * 60 * 6L
        // refresh once 80% of the lifetime has passed
        delay((seconds * 1000L * 0.8).toLong())
        if (Auth.inBackground) {
            Auth.cancelTokenRefreshTimer()
        } else {
            // A token that no longer holds a value is not refreshed; the timer is cancelled
            // instead.
            if (token.hasToken()) {
                token.refresh(context, TokenRefreshCancelCallback.INSTANCE)
            } else {
                Auth.cancelTokenRefreshTimer()
            }
        }
    }
}
