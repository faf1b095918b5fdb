/*
 * Enumerates the bottom close control choices a view can present.
 */
package com.fenvozo.view

import androidx.annotation.Keep

@Keep
enum class BottomCloseButtonType {
    None,
    Image,
    Text,
    DoNotShowWeekText,
    DoNotShowNeverText,
}
