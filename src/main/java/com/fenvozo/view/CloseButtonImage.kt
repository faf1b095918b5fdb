/*
 * Holds the normal and pressed image URLs for a close button and carries them through JSON and a
 * Parcel. toJSONObject writes the same two keys that from reads, so a round trip rebuilds an
 * object that is equal under equals. from returns null instead of throwing when the text is not
 * valid JSON or either key is missing. writeToParcel writes the two fields in declared order, and
 * a reader must follow that order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.webview.ViewParcelableCreator

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

class CloseButtonImage(
    val normalImageUrl: String,
    val pressedImageUrl: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CloseButtonImage) return false

        if (normalImageUrl != other.normalImageUrl) return false
        if (pressedImageUrl != other.pressedImageUrl) return false

        return true
    }

    /**
     * Combines both URLs with the usual 31 multiplier, so objects that equals treats as equal also
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = normalImageUrl.hashCode()
        result = 31 * result + pressedImageUrl.hashCode()
        return result
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("normalImageUrl", normalImageUrl)
        json.putIgnoreException("pressedImageUrl", pressedImageUrl)
        return json
    }

    override fun toString() = "CloseButtonImage(normalImageUrl=$normalImageUrl, pressedImageUrl=$pressedImageUrl)"

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(normalImageUrl)
        out.writeString(pressedImageUrl)
    }

    companion object {
        @Keep
        fun from(jsonString: String) =
            try {
                val json = JSONObject(jsonString)
                CloseButtonImage(json.getString("normalImageUrl"), json.getString("pressedImageUrl"))
            } catch (_: JSONException) {
                null
            }

        @JvmField
        val CREATOR = ViewParcelableCreator(0)
    }
}
