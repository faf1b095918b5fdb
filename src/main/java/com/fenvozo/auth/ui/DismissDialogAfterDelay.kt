/*
 * Suspends for 1.5 seconds, then dismisses the dialog if still showing.
 */
package com.fenvozo.auth.ui

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.delay

suspend fun dismissDialogAfterDelay(dialog: AlertDialog) {
    delay(1500L)
    if (dialog.isShowing) {
        dialog.dismiss()
    }
}
