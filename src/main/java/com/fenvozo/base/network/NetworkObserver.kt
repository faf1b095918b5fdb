package com.fenvozo.base.network

import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper

object NetworkObserver {

    private val observers = mutableSetOf<() -> Unit>()

    @JvmStatic
    fun notifyObservers() {
        // Copy the set under the lock so callbacks can register or remove observers without
        // disturbing this loop.
        val callbacks = synchronized(observers) { observers.toTypedArray() }
        // 등록된 옵저버들을 기본 스레드에서 호출
        ThreadHelper.runOnDefaultThread {
            for (callback in callbacks) {
                callback()
            }
        }
    }

    @Keep
    @JvmStatic
    fun observe(observer: () -> Unit) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    @Keep
    @JvmStatic
    fun remove(listener: () -> Unit) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }
}
