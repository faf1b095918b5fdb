/*
 * Immutable link entry: title, two descriptions, guest flag.
 */
package com.fenvozo.auth.ui.guid

internal data class LinkData(val title: String, val description: String, val subDescription: String, val isGuest: Boolean)
