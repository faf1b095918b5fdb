/*
 * Extension functions that keep string preferences under a key, passing values through
 * Utils.encryptByAES when written and Utils.decryptByAES when read. Every write goes through
 * apply().
 */
package com.fenvozo.base.sharedPrefrences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.fenvozo.base.util.Utils

@Keep
fun SharedPreferences.get(context: Context, key: String, defaultValue: String?): String? {
    // defaultValue is returned only when the key is missing, and any stored value is always passed
    // to decryption.
    val encryptedText = getString(key, null) ?: return defaultValue
    return Utils.decryptByAES(context, encryptedText)
}

@Keep
fun SharedPreferences.put(context: Context, key: String, value: String) {
    edit().putString(key, Utils.encryptByAES(context, value)).apply()
}

@Keep
fun SharedPreferences.remove(context: Context, key: String) {
    edit().remove(key).apply()
}

/** Stores value encrypted, or removes the key when value is null. */
@Keep
fun SharedPreferences.set(context: Context, key: String, value: String?) {
    if (value == null) remove(context, key) else put(context, key, value)
}
