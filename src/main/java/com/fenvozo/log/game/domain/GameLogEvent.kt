/*
 * Holds a game log event as two optional JSON objects and flattens them into a single object for
 * logging. from() reads the keys "parameters" and "additionalParameters". mergeInto instead writes
 * the keys of parameters at the top level and nests additionalParameters under "contents". Because
 * of this, the output of toJSONObject does not parse back the same way through from().
 */
package com.fenvozo.log.game.domain

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

@Keep
data class GameLogEvent(val parameters: JSONObject? = null, val additionalParameters: JSONObject? = null) {

    fun mergeInto(target: JSONObject) {
        parameters?.let { input ->
            val keys = input.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // A key the target already has is overwritten by the value from parameters.
                target.putIgnoreException(key, input.get(key))
            }
        }
        additionalParameters?.let {
            try {
                target.put(CONTENTS_KEY, it)
            } catch (error: Exception) {
            }
        }
    }

    fun toJSONObject(): JSONObject {
        val result = JSONObject()
        mergeInto(result)
        return result
    }

    @Keep
    companion object {
        private const val PARAMETERS_KEY = "parameters"
        private const val ADDITIONAL_PARAMETERS_KEY = "additionalParameters"
        private const val CONTENTS_KEY = "contents"

        @Keep
        @JvmStatic
        fun from(jsonString: String): GameLogEvent? {
            try {
                val json = JSONObject(jsonString)
                // optJSONObject gives null when the value is not an object, and input that is not
                // valid JSON makes from() return null.
                val parameters = if (json.has(PARAMETERS_KEY) && !json.isNull(PARAMETERS_KEY)) json.optJSONObject(PARAMETERS_KEY) else null
                val additionalParameters =
                    if (json.has(ADDITIONAL_PARAMETERS_KEY) && !json.isNull(ADDITIONAL_PARAMETERS_KEY)) json.optJSONObject(ADDITIONAL_PARAMETERS_KEY) else null
                return GameLogEvent(parameters = parameters, additionalParameters = additionalParameters)
            } catch (ignore: Exception) {
            }
            return null
        }
    }
}
