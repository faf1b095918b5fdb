package com.fenvozo.member.auth

import android.content.Context
import kotlinx.coroutines.delay

/**
 * The member heartbeat: one "heartbeat" log event every interval (seconds), the first after one
 * full interval, none while the play timer is paused (app in background).
 */
internal suspend fun runHeartbeatTask(interval: Int, context: Context) {
    while (true) {
        delay(interval * 1000L)
        if (!Auth.playTimerPaused) Auth.addLogEvent(context, "heartbeat")
    }
}
