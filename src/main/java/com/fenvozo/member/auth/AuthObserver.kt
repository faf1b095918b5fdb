/*
 * Keeps a process-wide set of no-argument callbacks and runs them on the default thread whenever
 * auth state is notified.
 */
package com.fenvozo.member.auth

import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper

object AuthObserver {
    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic fun notifyObservers() {
        var toEnumerate: Array<() -> Unit>
        // Copies the set under the lock, so observers can be added or removed while the copy is
        // being invoked.
        synchronized(observers) { toEnumerate = observers.toTypedArray() }
        ThreadHelper.runOnDefaultThread {
            toEnumerate.forEach { observer -> observer.invoke() }
        }
    }

    @Keep
    @JvmStatic
    fun observe(observer: () -> Unit) {
        synchronized(observers) { observers.add(observer) }
    }

    @Keep
    @JvmStatic
    fun remove(listener: () -> Unit) {
        synchronized(observers) { observers.remove(listener) }
    }
}
