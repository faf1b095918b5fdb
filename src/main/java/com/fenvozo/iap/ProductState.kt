/*
 * Four product states; ordinals 0 to 3 are what product JSON stores, and from maps 2 to Waiting
 * and 9 to null.
 */
package com.fenvozo.iap

import androidx.annotation.Keep

@Keep
enum class ProductState {
    Available,
    Purchased,
    Waiting,
    Disabled;

    @Keep
    companion object {

        @Keep
        fun from(ordinal: Int): ProductState? {
            for (i in values()) {
                if (i.ordinal == ordinal) {
                    return i
                }
            }
            return null
        }
    }
}
