/*
 * Holds a sanction notice: the app name and its contents text.
 */
package com.fenvozo.auth.ui.operation

import androidx.annotation.Keep

@Keep
internal data class Sanction(
    val appName: String,
    val contents: String
)
