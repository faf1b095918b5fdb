/*
 * Records which of the back, forward, refresh and home buttons a view's navigation enables, and
 * converts that set of four flags to and from JSON and a Parcel. toJSONObject and from use the
 * same four key names, so serializing and then parsing gives an object equal under equals. from
 * returns null instead of throwing when the text is not valid JSON or any of the four keys is
 * missing or cannot be read as a boolean. writeToParcel emits one int per flag in declared order,
 * and a reader must follow that order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.webview.ViewParcelableCreator

import com.fenvozo.base.json.putIgnoreException

import org.json.JSONException
import org.json.JSONObject

class Navigation(
    val enableBackButton: Boolean,
    val enableForwardButton: Boolean,
    val enableRefreshButton: Boolean,
    val enableHomeButton: Boolean,
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Navigation) return false

        if (enableBackButton != other.enableBackButton) return false
        if (enableForwardButton != other.enableForwardButton) return false
        if (enableRefreshButton != other.enableRefreshButton) return false
        if (enableHomeButton != other.enableHomeButton) return false

        return true
    }

    /**
     * Folds the four flags in declared order with a 31 multiplier, so it agrees with equals, which
     * compares the same four fields.
     */
    override fun hashCode(): Int {
        var result = enableBackButton.hashCode()
        result = 31 * result + enableForwardButton.hashCode()
        result = 31 * result + enableRefreshButton.hashCode()
        result = 31 * result + enableHomeButton.hashCode()
        return result
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        json.putIgnoreException("enableBackButton", enableBackButton)
        json.putIgnoreException("enableForwardButton", enableForwardButton)
        json.putIgnoreException("enableRefreshButton", enableRefreshButton)
        json.putIgnoreException("enableHomeButton", enableHomeButton)
        return json
    }

    override fun toString() = "Navigation(enableBackButton=$enableBackButton, enableForwardButton=$enableForwardButton, enableRefreshButton=$enableRefreshButton, enableHomeButton=$enableHomeButton)"

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Each flag becomes 1 or 0, four ints in all.
        out.writeInt(if (enableBackButton) 1 else 0)
        out.writeInt(if (enableForwardButton) 1 else 0)
        out.writeInt(if (enableRefreshButton) 1 else 0)
        out.writeInt(if (enableHomeButton) 1 else 0)
    }

    companion object {
        @Keep
        fun from(jsonString: String) =
            try {
                val json = JSONObject(jsonString)
                Navigation(
                    json.getBoolean("enableBackButton"),
                    json.getBoolean("enableForwardButton"),
                    json.getBoolean("enableRefreshButton"),
                    json.getBoolean("enableHomeButton"),
                )
            } catch (_: JSONException) {
                null
            }

        @JvmField
        val CREATOR = ViewParcelableCreator(2)
    }
}
