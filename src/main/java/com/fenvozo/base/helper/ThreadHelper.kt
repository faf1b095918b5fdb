/*
 * Starts a block on a new coroutine on the default, IO or main dispatcher and returns at once, and
 * the block's result is discarded.
 */
package com.fenvozo.base.helper

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ThreadHelper {
    @Keep
    fun runOnDefaultThread(action: () -> Any?) {
        // The scope is created for this one call and not kept, so callers have no handle to cancel
        // the work.
        CoroutineScope(Dispatchers.Default).launch {
            action()
        }
    }

    @Keep
    fun runOnIoThread(action: () -> Any?) {
        CoroutineScope(Dispatchers.IO).launch {
            action()
        }
    }

    @Keep
    fun runOnUiThread(action: () -> Any?) {
        CoroutineScope(Dispatchers.Main).launch {
            action()
        }
    }
}
