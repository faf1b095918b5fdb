/*
 * Keeps a process-wide, insertion-ordered set of callbacks when enableGUID is on, and otherwise
 * forwards registrations to the older observer. callback notifies this set by copying it under the
 * lock and invoking the copy on the default thread.
 */
package com.fenvozo.auth

import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.member.auth.InvokeAllCallbacks
import kotlin.jvm.internal.Ref
import com.fenvozo.member.auth.AuthObserver as OldAuthObserver

object AuthObserver {

    /**
     * A set, so registering the same function instance twice keeps one entry, and removal needs
     * that same instance.
     */
    private val observers = linkedSetOf<() -> Unit>()

    @Keep
    @JvmStatic
    fun observe(observer: () -> Unit) {
        if (Constants.enableGUID) {
            synchronized(observers) {
                observers.add(observer)
            }
        } else {
            OldAuthObserver.observe(observer)
        }
    }

    @Keep
    @JvmStatic
    fun remove(listener: () -> Unit) {
        if (Constants.enableGUID) {
            synchronized(observers) {
                observers.remove(listener)
            }
        } else {
            OldAuthObserver.remove(listener)
        }
    }

    fun callback() {
        synchronized(observers) {
            // The copy is taken under the lock so callbacks can register or remove while being
            // invoked.
            observers.toTypedArray()
        }.run {
            ThreadHelper.runOnDefaultThread(InvokeAllCallbacks(Ref.ObjectRef<Any>().also { it.element = this }, 0) as () -> Unit)
        }
    }
}
