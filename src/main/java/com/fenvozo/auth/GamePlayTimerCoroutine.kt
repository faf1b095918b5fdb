/*
 * While the coroutine is active, waits until the accumulated play time reaches duration seconds
 * and then posts a time notice on the UI thread. It exits once the app is backgrounded, cancelling
 * the timer, or once the token is gone, resetting the play time.
 */
package com.fenvozo.auth

import com.fenvozo.base.helper.ThreadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.gamePlayTimerCoroutine(token: AccessToken, duration: Int) {
    while (isActive) {
        if (Auth.inBackground || !token.hasToken()) {
            if (!token.hasToken()) {
                Auth.resetGamePlayTime()
            } else {
                Auth.cancelGamePlayTimer()
            }
            break
        }
        // For example, duration 3600 with 3000 already accumulated waits 600 seconds; zero or
        // negative skips the wait and notifies at once.
        val timeToNotify = duration - Auth.accumulatedPlayTime
        if (timeToNotify > 0) {
            delay(timeToNotify * 1000L)
            // Looping back lets the check at the top handle backgrounding or cancellation.
            if (Auth.inBackground || !isActive) {
                continue
            }
        }
        // fill the elapsed minutes into the notice text, falling back to the raw text
        val message = try {
            Auth.timeMessage.replace("%s", ((duration / 60) * Auth.playTimeStatus).toString())
        } catch (e: Exception) {
            Auth.timeMessage
        }
        ThreadHelper.runOnUiThread(AuthResetNotifier(message))
    }
}
