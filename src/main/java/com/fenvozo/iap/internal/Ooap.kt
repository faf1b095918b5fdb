/*
 * Declares two enums, OoapType and OoapMode, nested in the Ooap object.
 */
package com.fenvozo.iap.internal

import androidx.annotation.Keep

@Keep
object Ooap {
    @Keep
    enum class OoapType {
        NO,
        PC,
        GP,
        RW,
    }

    @Keep
    enum class OoapMode {
        N,
        A,
    }
}
