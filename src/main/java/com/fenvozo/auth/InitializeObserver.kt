/*
 * Keeps a set of callbacks and hands each one the given Activity, possibly null, whenever callback
 * runs.
 */
package com.fenvozo.auth

import android.app.Activity
import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper
import java.util.LinkedHashSet

object InitializeObserver {
    /**
     * Insertion-ordered. Adding the same function instance twice keeps a single entry, and remove
     * needs that same instance.
     */
    private val obv = LinkedHashSet<(Activity?) -> Unit>()
    
    @Keep
    @JvmStatic
    fun observe(observer: (Activity?) -> Unit) {
        synchronized(obv) {
            obv.add(observer)
        }
    }
    
    @Keep
    @JvmStatic
    fun remove(listener: (Activity?) -> Unit) {
        synchronized(obv) {
            obv.remove(listener)
        }
    }
    
    internal fun callback(activity: Activity? = null) {
        val observers = synchronized(obv) {
            // A snapshot taken under the lock, so calls to observe or remove during notification
            // don't change this round.
            obv.toTypedArray()
        }
        
        // Observers are notified off the caller's thread
        ThreadHelper.runOnDefaultThread {
            observers.forEach { it(activity) }
        }
    }
}
