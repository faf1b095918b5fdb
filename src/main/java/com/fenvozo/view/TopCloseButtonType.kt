/*
 * Lists the top close button styles, Custom and then six templates, and looks them up by ordinal.
 */
package com.fenvozo.view

import androidx.annotation.Keep

@Keep
enum class TopCloseButtonType {
    Custom,
    Template1,
    Template2,
    Template3,
    Template4,
    Template5,
    Template6,
    ;

    @Keep
    companion object {
        @Keep
        fun from(topCloseButtonTypeInt: Int): TopCloseButtonType? {
            val types = values()
            return if (topCloseButtonTypeInt >= values().size) null else types[topCloseButtonTypeInt]
        }
    }
}
