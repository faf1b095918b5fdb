package com.fenvozo.auth.ui

import com.fenvozo.auth.ui.email.EmailUI

/**
 * The listener AuthUIActivity's email screens report to (EmailUI.callbackListener()): it hands the
 * result to the listener the activity-based EmailUI call left in EmailUI.pendingListener, once.
 */
object EmailCallbackListener : (Any?, Any?) -> Any? {
    override fun invoke(result: Any?, data: Any?): Any? {
        val listener = EmailUI.pendingListener
        EmailUI.pendingListener = null
        return listener?.invoke(result, data)
    }
}
