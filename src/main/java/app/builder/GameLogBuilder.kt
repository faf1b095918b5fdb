package app.builder

import com.fenvozo.base.json.putIgnoreException
import org.json.JSONObject

/** Helpers of GameLog's payload. */
object GameLogBuilder {
    /** Puts a string field, leaving it out when empty. */
    fun putString(json: JSONObject, key: String, value: String?) {
        if (!value.isNullOrEmpty()) json.putIgnoreException(key, value)
    }
}
