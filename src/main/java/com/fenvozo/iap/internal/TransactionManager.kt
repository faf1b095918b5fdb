/*
 * Stores a transaction id and guid for each product in preferences, so that a purchase can be
 * looked up again later. saveTransactionInfo writes an entry as a JSON string, checkTransactionId
 * and getTransactionId parse it back to read the tid, and removeTransactionInfo deletes the entry.
 * All four methods work on the single preferences file opened by the constructor.
 */
package com.fenvozo.iap.internal

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps one JSON entry per product identifier in a private preferences file named "com.fenvozo.iap."
 * plus identifier. Different identifiers therefore never share entries.
 */
internal open class TransactionManager @Keep constructor(activity: Activity, identifier: String) {

    /**
     * The non-null assertion makes construction throw if the activity returns no preferences
     * object.
     */
    @Keep
    private val sharedPreferences: SharedPreferences = activity.getSharedPreferences(
        "com.fenvozo.iap." + identifier, Context.MODE_PRIVATE
    )!!

    @Keep
    @Throws(JSONException::class)
    fun checkTransactionId(context: Context, productIdentifier: String): Boolean {
        val json = sharedPreferences.get(context, productIdentifier, null)

        var tid: String? = null
        if (!json.isNullOrEmpty()) {
            val jo = JSONObject(json)
            if (jo.has(KEY_TID)) {
                tid = jo.optString(KEY_TID)
            }
        }

        return !tid.isNullOrEmpty()
    }

    @Keep
    @Throws(JSONException::class)
    fun getTransactionId(context: Context, productIdentifier: String): String {
        val json = sharedPreferences.get(context, productIdentifier, null)

        var tid: String? = null
        if (!json.isNullOrEmpty()) {
            val jo = JSONObject(json)
            if (jo.has(KEY_TID)) {
                tid = jo.optString(KEY_TID)
            }
        }

        return tid ?: "0"
    }

    @Keep
    fun removeTransactionInfo(context: Context, productIdentifier: String) {
        sharedPreferences.remove(context, productIdentifier)
    }

    /**
     * Replaces any earlier entry for the same product. The guid is stored, but no method here
     * reads it back.
     */
    @Keep
    fun saveTransactionInfo(
        context: Context,
        productIdentifier: String,
        tid: String,
        guid: String
    ) {

        val jo = JSONObject()

        jo.putIgnoreException(KEY_TID, tid)
        jo.putIgnoreException(KEY_GUID, guid)

        sharedPreferences.put(context, productIdentifier, jo.toString())
    }

    @Keep
    companion object {
        @Keep
        const val KEY_GUID = "guid"

        @Keep
        const val KEY_TID = "tid"
    }
}
