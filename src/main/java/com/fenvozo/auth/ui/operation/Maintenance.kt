/*
 * Holds maintenance notice text: title, time, description, link and action-view flag.
 */
package com.fenvozo.auth.ui.operation

import androidx.annotation.Keep

@Keep
internal data class Maintenance(
    val title: String,
    val time: String,
    val description: String,
    val url: String,
    val enableActionView: Boolean = true
)
