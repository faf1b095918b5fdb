package com.fenvozo.auth

import android.content.Context
import android.content.SharedPreferences
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove

/**
 * Caches the private "com.fenvozo.auth" preferences on first use. A race between threads only
 * fetches the same named instance twice, since Android returns one instance per name in a process.
 */
internal object AuthHelper {

    private var sharedPreferences: SharedPreferences? = null

    fun deleteFromStorage(context: Context, key: String) {
        val sp = sharedPreferences ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
            .also { sharedPreferences = it }

        sp.remove(context, key)
    }

    fun loadFromStorage(context: Context, key: String, defaultValue: String?): String? {
        val sp = sharedPreferences ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
            .also { sharedPreferences = it }

        return sp.get(context, key, defaultValue)
    }

    fun saveAtStorage(context: Context, key: String, value: String) {
        val sp = sharedPreferences ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE)
            .also { sharedPreferences = it }

        sp.put(context, key, value)
    }

}
