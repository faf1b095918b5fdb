/*
 * Ties the Logger's background work to process-level start and stop events. On start it replaces a
 * cancelled Logger.scope with a fresh IO scope. When remote logging is enabled, it cancels any
 * earlier Logger.flushJob and launches updatePolicy as the new one. On stop it cancels that job
 * and then the whole scope, so onStart must rebuild the scope before new work can run.
 */
package com.fenvozo.base.log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenvozo.base.log.model.LogLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A {@link DefaultLifecycleObserver} for start logging policy flag
 */
object LoggerLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // A cancelled scope cannot start new coroutines, so it is rebuilt here.
        if(!Logger.scope.isActive) {
            Logger.scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        }

        if(Logger.remoteEnabled) {
            Logger.trace(level = LogLevel.TEST, name = "Logger.startPolicyUpdate")
            Logger.flushJob?.let {
                Logger.trace(level = LogLevel.TEST, name = "Logger.cancelPolicyUpdate")
                it.cancel()
                Logger.flushJob = null
            }

            Logger.flushJob = Logger.scope.launch(Dispatchers.IO) {
                Logger.updatePolicy()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        Logger.flushJob?.let {
            Logger.trace(level = LogLevel.TEST, name = "Logger.cancelPolicyUpdate")
            it.cancel()
            Logger.flushJob = null
        }
        Logger.scope.cancel("Logger cancelled")
    }

}
