/*
 * Follows app foreground and background transitions for Auth through activity start and stop
 * callbacks, sharing the Auth.inBackground flag with Auth's timers.
 */
package com.fenvozo.auth

import com.fenvozo.base.result.Result
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.util.Utils

class AuthLifecycleCallback(
    private val context: Context
) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /**
     * Only the first activity start after the app went to the background acts here, because the
     * flag is cleared at once. It restarts the play-time and heartbeat timers, then logs activate
     * plus a flushed heartbeat.
     */
    override fun onActivityStarted(activity: Activity) {
        if (Auth.inBackground) {
            Auth.inBackground = false
            Auth.runGamePlayTimer(context, Auth.getAccessToken())

            Auth.runHeartbeatTimer(context)
            Auth.addAuthLog(context, "activate")
            Auth.addAuthLog(context, "heartbeat", flushLogs = true)
            Logger.traceWithDefaults(LogLevel.INFO, "Auth.activate")

            Logger.flush() // flush logs when activate

            // A null refresh job means no loop is running, for example after the network observer
            // cancelled it. If a usable token exists, it is refreshed first, and the callback
            // handles the result.
            if (Auth.tokenRefreshJob == null) {
                Auth.getAccessToken()?.let{ token->
                    if (token.hasToken()) {
                        token.refresh(context, StartTokenRefreshOnSuccess(context) as (Result) -> Unit)
                    }
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    /**
     * Utils.isForeground keeps the background steps from running when one activity stops while
     * another remains visible. Stopping the play-time timer banks its elapsed seconds.
     */
    override fun onActivityStopped(activity: Activity) {
        if (!Utils.isForeground(context)) {
            Auth.inBackground = true
            Auth.cancelGamePlayTimer()
            Auth.cancelHeartbeatTimer()

            Auth.addAuthLog(context, "deactivate", flushLogs = true)
            Logger.traceWithDefaults(LogLevel.INFO, "Auth.deactivate")

            Logger.flush() // flush logs when deactivate
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
