/*
 * Models one log event and converts it to and from JSON. `from` parses a JSON string into an
 * instance and returns null on any JSONException, and `toJSONObject` writes back only the non-null
 * fields. `equals` and `hashCode` compare the two nested JSONObject fields by their serialized
 * text rather than by reference, so two events parsed from identical text compare equal.
 * `toJSONObject` does not write `isCustomAction`, so parsing its output gives that field its
 * default of true.
 */
package com.fenvozo.log

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class LogEvent(
    val name: String,
    val category1: String? = null,
    val category2: String? = null,
    val simpleValue: Float? = null,
    val parameters: JSONObject? = null,
    val additionalParameters: JSONObject? = null,
    internal val isCustomAction: Boolean = true
){
    @Keep
    companion object {
        private const val NameKey = "name"
        private const val Category1Key = "category1"
        private const val Category2Key = "category2"
        private const val SimpleValueKey = "simpleValue"
        private const val ParametersKey = "parameters"
        private const val additionalParametersKey = "additionalParameters"
        private const val IsCustomActionKey = "isCustomAction"

        @Keep
        fun from(jsonString: String): LogEvent? = try {
            JSONObject(jsonString).run {
                LogEvent(
                    name = getString(NameKey),
                    category1 = if (has(Category1Key)) getString(Category1Key) else null,
                    category2 = if (has(Category2Key)) getString(Category2Key) else null,
                    simpleValue = if (has(SimpleValueKey)) getDouble(SimpleValueKey)
                        .toFloat() else null,
                    parameters = if (has(ParametersKey)) JSONObject(getString(ParametersKey))
                    else null,
                    additionalParameters = if (has(additionalParametersKey))
                        JSONObject(this.getString(additionalParametersKey))
                    else null,
                    isCustomAction = if (has(IsCustomActionKey)) optBoolean(IsCustomActionKey)
                    else true
                )
            }
        } catch (e: JSONException) {
            null
        }
    }

    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(NameKey, name)

        category1?.let {
            putIgnoreException(Category1Key, it)
        }

        category2?.let {
            putIgnoreException(Category2Key, it)
        }

        simpleValue?.let {
            putIgnoreException(SimpleValueKey, it)
        }

        parameters?.let {
            putIgnoreException(ParametersKey, it)
        }

        additionalParameters?.let {
            putIgnoreException(additionalParametersKey, it)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LogEvent

        if (name != other.name) return false
        if (category1 != other.category1) return false
        if (category2 != other.category2) return false
        if (simpleValue != other.simpleValue) return false
        // The nested objects are compared by `toString()`. Two nulls match, and a null never
        // matches a present object.
        if (parameters?.toString() != other.parameters?.toString()) return false
        if (additionalParameters?.toString() != other.additionalParameters?.toString()) return false
        if (isCustomAction != other.isCustomAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (category1?.hashCode() ?: 0)
        result = 31 * result + (category2?.hashCode() ?: 0)
        result = 31 * result + (simpleValue?.hashCode() ?: 0)
        // On a null field, `toString()` returns the text "null", so both nulls hash alike. Hashing
        // the same serialized text that `equals` compares keeps equal events at equal hashes.
        result = 31 * result + (parameters.toString().hashCode())
        result = 31 * result + (additionalParameters.toString().hashCode())
        result = 31 * result + isCustomAction.hashCode()
        return result
    }
}
