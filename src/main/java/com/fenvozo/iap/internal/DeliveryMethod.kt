/*
 * Three delivery modes with a case-insensitive name lookup; from returns null when nothing
 * matches, so "noti" gives NOTI.
 */
package com.fenvozo.iap.internal

import androidx.annotation.Keep

@Keep
@Suppress("unused")
enum class DeliveryMethod {
    ALL,

    NOTI,

    ONLY,

    ;

    @Keep
    companion object {
        @Keep
        fun from(name: String): DeliveryMethod? {
            return values().find { it.name.equals(name, ignoreCase = true) }
        }
    }
}
