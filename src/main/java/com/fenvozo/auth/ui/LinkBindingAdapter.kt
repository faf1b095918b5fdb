/*
 * Static helper, via @JvmStatic, that sets an ImageView's drawable from a resource id.
 */
package com.fenvozo.auth.ui

import android.widget.ImageView

internal object LinkBindingAdapter {
  @JvmStatic
  fun setImageViewResource(imageView: ImageView, resId: Int) {
    imageView.setImageResource(resId)
  }
}
