/*
 * Holds update prompt data: whether updating is required, versions, link, app name.
 */
package com.fenvozo.auth.ui.operation

import androidx.annotation.Keep

@Keep
internal data class AppUpdate(
    val isRequired: Boolean,
    val currentVersion: String,
    val latestVersion: String,
    val url: String,
    val appName: String
)
