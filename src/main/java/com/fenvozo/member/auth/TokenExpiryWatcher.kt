package com.fenvozo.member.auth

import android.os.SystemClock
import com.fenvozo.base.helper.ThreadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * expireTime is in seconds. The loop runs until cancelled, paused, or the token is gone.
 */
internal suspend fun CoroutineScope.watchTokenExpiry(accessToken: AccessToken, expireTime: Int) {
    while (isActive) {
        if (Auth.playTimerPaused || !accessToken.hasToken()) {
            // Without a token the timer state is reset; otherwise the timer is stopped
            if (!accessToken.hasToken()) {
                Auth.playTimeJob?.cancel()
                Auth.playTimeJob = null
                Auth.firstPlayTimeMessageShown = true
                Auth.playTimeStartMillis = 0L
                Auth.accumulatedPlayTimeSec = 0L
                Auth.playTimeRetryCount = 1
            } else {
                Auth.stopPlayTimer()
            }
            return
        }

        // Example: expireTime 3600 with 600 seconds accumulated waits 3000 seconds; zero or less
        // shows the message at once.
        val remaining = expireTime - Auth.accumulatedPlayTimeSec
        if (remaining > 0) {
            delay(remaining * 1000L)
            // Re-check the state after waiting before showing the message
            if (Auth.playTimerPaused || !isActive) continue
        }

        // Example: expireTime 3600 with retry count 2 puts 120 into the message.
        val hours = (expireTime / 60) * Auth.playTimeRetryCount
        val alertMessage = try {
            Auth.timeMessage.replace("%s", hours.toString())
        } catch (e: Exception) {
            Auth.timeMessage
        }
        ThreadHelper.runOnUiThread { Auth.playTimeListener?.invoke(alertMessage) }
        // The next period starts now, so a later stop adds only the seconds played since.
        Auth.accumulatedPlayTimeSec = 0L
        Auth.playTimeStartMillis = SystemClock.elapsedRealtime()
        Auth.playTimeRetryCount++
    }
}
