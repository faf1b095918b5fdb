/*
 * Repeats while an access token exists: it waits 80% of the token's lifetime, then refreshes the
 * token, or cancels the access-token job when the timer is paused or the token is empty.
 */
package com.fenvozo.member.auth

import android.content.Context
import kotlinx.coroutines.delay

internal suspend fun runTokenRefreshTask(context: Context) {
  while (true) {
    val accessToken = Auth.accessToken ?: break
    var seconds = accessToken.expiresIn / 1000
    // Lifetimes outside 600 seconds up to three days fall back to six hours
    if (600L > seconds || seconds >= 259201L) {
      seconds = 21600L
    }
    // For example, an expiresIn of 3,600,000 ms gives 3,600 seconds, so the wait is 2,880,000 ms.
    val interval = (seconds * 1000 * 0.8).toLong()
    delay(interval)
    if (Auth.playTimerPaused) {
      Auth.cancelAccessTokenJob()
      continue
    }
    if (accessToken.hasToken()) {
      accessToken.refresh(context, AuthFailureCallback.INSTANCE as (AuthResult) -> Unit)
    } else {
      Auth.cancelAccessTokenJob()
    }
  }
}
