/*
 * Data-binding adapter that requests imageUrl as a bitmap on the shared Network queue, decoded as
 * RGB_565 with CENTER_INSIDE, and sets it on the ImageView when it arrives.
 */
package com.fenvozo.auth.ui.captcha

import android.graphics.Bitmap
import android.widget.ImageView
import com.fenvozo.base.network.Network
import imageload.BitmapRequest

object ViewBindingAdapter {
    @JvmStatic
    fun setImageUrl(imageView: ImageView, imageUrl: String) {
        val request = BitmapRequest(
            imageUrl,
            { bitmap -> imageView.setImageBitmap(bitmap) },
            ImageView.ScaleType.CENTER_INSIDE,
            Bitmap.Config.RGB_565,
            null
        )
        Network.requestQueue.add(request)
    }
}
