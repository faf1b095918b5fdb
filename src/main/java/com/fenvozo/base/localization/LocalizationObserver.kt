/*
 * Keeps language-change listeners in insertion order. A listener added twice is kept once, and
 * remove needs that same function object.
 */
package com.fenvozo.base.localization

import androidx.annotation.Keep
import java.util.LinkedHashSet

object LocalizationObserver {
    private val observers = LinkedHashSet<() -> Any?>()

    @Keep
    fun observe(observer: () -> Any?) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    /** Runs every registered observer (a language was chosen). */
    internal fun notifyObservers() {
        // The set is copied under the lock and run outside it, so an observer may call observe or
        // remove while it runs.
        synchronized(observers) { observers.toList() }.forEach { it() }
    }

    @Keep
    fun remove(listener: () -> Any?) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }
}
