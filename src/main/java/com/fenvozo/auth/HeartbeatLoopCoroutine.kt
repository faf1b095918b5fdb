/*
 * After one initial wait, logs a heartbeat auth entry every heartbeat seconds unless the app is
 * backgrounded, and ends only when its coroutine is cancelled.
 */
package com.fenvozo.auth

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.heartbeatLoopCoroutine(heartbeat: Int, context: Context) {
    delay((heartbeat * 1000).toLong())
    while (true) {
        if (!Auth.inBackground) {
            Auth.addAuthLog(context, "heartbeat")
        }
        delay((heartbeat * 1000).toLong())
    }
}
