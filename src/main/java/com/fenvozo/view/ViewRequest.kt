/*
 * Bundles a URL with an optional sequence number, header and cookie maps, and a nested
 * ViewConfiguration, and converts the bundle to and from JSON and a Parcel. JSON nests headers,
 * cookies and the configuration as objects under fixed keys. The parcel writes each map as a count
 * followed by key/value string pairs and appends the configuration's own parcel data last.
 * createFromParcel and writeToParcel must therefore keep the same field order.
 */
package com.fenvozo.view

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class ViewRequest(
    val url: String,
    val sequence: Int? = null,
    val headers: Map<String, String> = mapOf(),
    val cookies: Map<String, String> = mapOf(),
    var viewConfiguration: ViewConfiguration = ViewConfiguration()
) : Parcelable {
    @Keep
    companion object {
        /**
         * Key names are shared by from and toJSONObject, so JSON written by one can be read by the
         * other.
         */
        private const val UrlKey = "url"
        private const val SeqKey = "sequence"
        private const val HeadersKey = "headers"
        private const val CookiesKey = "cookies"
        private const val ViewConfigurationKey = "viewConfiguration"

        @JvmField
        val CREATOR: Parcelable.Creator<ViewRequest> = object : Parcelable.Creator<ViewRequest> {
            // A null url becomes an empty string, and null map keys or values also become empty
            // strings. If two entries decode to the same key, the later one wins. LinkedHashMap
            // keeps the parcel's entry order.
            override fun createFromParcel(parcel: Parcel): ViewRequest {
                return ViewRequest(
                    parcel.readString() ?: "",
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The value int is present only when the preceding flag is non-zero.
                        parcel.readInt()
                    },
                    LinkedHashMap<String, String>().also { headers ->
                        repeat(parcel.readInt()) {
                            headers[parcel.readString() ?: ""] = parcel.readString() ?: ""
                        }
                    },
                    LinkedHashMap<String, String>().also { cookies ->
                        repeat(parcel.readInt()) {
                            cookies[parcel.readString() ?: ""] = parcel.readString() ?: ""
                        }
                    },
                    ViewConfiguration.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ViewRequest?> = arrayOfNulls(size)
        }

        @Suppress("NestedBlockDepth")
        @Keep
        fun from(jsonString: String): ViewRequest? {
            return try {
                val jsonObject = JSONObject(jsonString)
                val url = jsonObject.getString(UrlKey)
                val sequence = if (jsonObject.has(SeqKey)) jsonObject.getInt(SeqKey) else null
                val headers = mutableMapOf<String, String>()
                val headersObject = jsonObject.getJSONObject(HeadersKey)
                headersObject.keys().forEach { key ->
                    val value = headersObject.getString(key)
                    headers[key] = value
                }
                val cookies = mutableMapOf<String, String>()
                val cookiesObject = jsonObject.getJSONObject(CookiesKey)
                cookiesObject.keys().forEach { key ->
                    val value = cookiesObject.getString(key)
                    cookies[key] = value
                }
                // If ViewConfiguration.from rejects the text, for example because displayType is
                // missing, the request keeps a default ViewConfiguration instead of the whole call
                // returning null.
                val viewConfiguration = jsonObject.getString(ViewConfigurationKey).let {
                    ViewConfiguration.from(it)
                } ?: ViewConfiguration()

                ViewRequest(url, sequence, headers, cookies, viewConfiguration)
            } catch (e: JSONException) {
                null
            }
        }
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException(UrlKey, url)
        sequence?.let {
            jsonObject.putIgnoreException(SeqKey, it)
        }
        // Headers and cookies are always written, as {} when empty, because from requires both
        // keys to be present.
        jsonObject.putIgnoreException(
            HeadersKey,
            JSONObject().apply {
                headers.forEach { (key, value) ->
                    putIgnoreException(key, value)
                }
            }
        )
        jsonObject.putIgnoreException(
            CookiesKey,
            JSONObject().apply {
                cookies.forEach { (key, value) ->
                    putIgnoreException(key, value)
                }
            }
        )
        viewConfiguration.let {
            jsonObject.putIgnoreException(
                ViewConfigurationKey,
                it.toJSONObject()
            )
        }
        return jsonObject
    }

    /**
     * Map sizes are written before their entries so the reader knows how many pairs follow. The
     * configuration goes last without a presence flag because the property is non-null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        if (sequence == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sequence)
        }
        parcel.writeInt(headers.size)
        headers.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        parcel.writeInt(cookies.size)
        cookies.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        viewConfiguration.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0
}
