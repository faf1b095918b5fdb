/*
 * Names the two display sizes a view can take, partial or full.
 */
package com.fenvozo.view

import androidx.annotation.Keep

@Keep
enum class DisplayType {
    Partial,
    Full,
}
