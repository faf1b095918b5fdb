/*
 * Kotlin extensions that connect org.json types with plain collections. putIgnoreException logs a
 * rejected put through Logger at ERROR level instead of throwing. toList and toMap call each
 * other, so nested arrays and objects become Lists and Maps at every depth. Other values,
 * including JSONObject.NULL, are kept as they are.
 */
package com.fenvozo.base.json

import androidx.annotation.Keep
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
fun JSONObject.putIgnoreException(key: String, value: Any?) {
    try {
        // When put throws, the key is left as it was and the error is only logged.
        put(key, value)
    } catch (e: JSONException) {
        Logger.trace(LogLevel.ERROR, "StoveJSONObject.putIgnoreException", exception = e)
    }
}

@Keep
@Throws(JSONException::class)
fun JSONArray.toList(): List<Any> {
    val list = mutableListOf<Any>()
    for (i in 0 until length()) {
        val value = get(i)
        list.add(
            when (value) {
                is JSONArray -> value.toList()
                is JSONObject -> value.toMap()
                else -> value
            }
        )
    }
    return list
}

@Keep
@Throws(JSONException::class)
fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    val keysItr: Iterator<String> = keys()
    while (keysItr.hasNext()) {
        val key = keysItr.next()
        var value = get(key)
        if (value is JSONArray) {
            value = value.toList()
        } else if (value is JSONObject) {
            value = value.toMap()
        }
        map[key] = value
    }
    return map
}
