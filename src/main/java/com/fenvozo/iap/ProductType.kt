/*
 * Two product types stored in product JSON by ordinal, inapp as 0 and subs as 1; from returns null
 * for any other number.
 */
package com.fenvozo.iap

import androidx.annotation.Keep

@Keep
enum class ProductType {

    inapp, subs;

    @Keep
    companion object {

        @Keep
        fun from(ordinal: Int): ProductType? {
            for (i in values()) {
                if (i.ordinal == ordinal) {
                    return i
                }
            }
            return null
        }
    }
}
