/*
 * Carries the link, button text and image for an exit view as a parcelable data class, with the
 * action view enabled by default. The fields are written to the Parcel in declared order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.webview.ViewParcelableCreator

@Keep
data class ExitViewData(
    val linkUrl: String,
    val linkButtonText: String,
    val imageUrl: String,
    val enableActionView: Boolean = true,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(linkUrl)
        parcel.writeString(linkButtonText)
        parcel.writeString(imageUrl)
        // The flag is written as an int, 1 for true and 0 for false.
        parcel.writeInt(if (enableActionView) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = ViewParcelableCreator(1)
    }
}
