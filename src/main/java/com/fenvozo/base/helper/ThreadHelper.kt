package com.fenvozo.base.helper

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each call builds a new scope with no parent job. Launched work cannot be cancelled from here,
 * and exceptions from the action go to the default handler.
 */
object ThreadHelper {
    @Keep
    fun runOnDefaultThread(action: () -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            action()
        }
    }

    @Keep
    fun runOnIoThread(action: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            action()
        }
    }

    @Keep
    fun runOnUiThread(action: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            action()
        }
    }
}
