/*
 * Two verification modes, active and delay; @Keep preserves their names.
 */
package com.fenvozo.iap.internal

import androidx.annotation.Keep

@Keep
enum class VerifyType {
    active, delay
}
