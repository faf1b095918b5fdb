package com.fenvozo.base.sharedPrefrences

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.fenvozo.base.util.Utils

@Keep
fun SharedPreferences.get(context: Context, key: String, defaultValue: String?): String? {
    // A missing key returns defaultValue and nothing is decrypted.
    val encryptedText = getString(key, null) ?: return defaultValue
    return Utils.decryptAesText(context, encryptedText)
}

@Keep
fun SharedPreferences.put(context: Context, key: String, value: String) {
    edit().putString(key, Utils.encryptAesText(context, value)).apply()
}

@Keep
fun SharedPreferences.remove(context: Context, key: String) {
    // No decryption is needed, because the key is removed directly.
    edit().remove(key).apply()
}
