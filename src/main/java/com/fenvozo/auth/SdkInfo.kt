/*
 * Exposes SDK values as JSON: the shared constants, the current access token and the game
 * language, either all together or one chosen by key. The token comes from Auth.getAccessToken,
 * and its refresh_token entry is removed from the JSON copy before it is returned. Any
 * JSONException makes either method return null instead of throwing.
 */
package com.fenvozo.auth

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONException
import org.json.JSONObject

object SdkInfo {

    /**
     * Retrieve all data
     */
    @Keep
    @JvmStatic
    fun getAllValue(context: Context): JSONObject? {
        return try {
            val json = JSONObject()

            // Constants
            json.put(StoveValueConstants, Constants.constants)

            // access_token
            var accessToken: Any = ""
            // The result carries all three keys; access_token falls back to an empty string when
            // there is no token or its JSON form is null.
            val curAccessToken = Auth.getAccessToken()
            if (curAccessToken != null) {
                val tokenJsonObject = curAccessToken.toJSONObject()

                // Delete refresh_token from accessToken
                if (tokenJsonObject != null) {
                    tokenJsonObject.remove("refresh_token")
                    accessToken = tokenJsonObject
                }
            }
            json.put(StoveValueAccessToken, accessToken)

            // game_language
            json.put(StoveValueGameLanguage, Localization.getLanguageString(context))

            json
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Retrieve data with key value
     *
     * @param args StoveValueAccessToken: access_token
     *             StoveValueGameLanguage: game_language
     *             StoveValueConstants: constants
     */
    @Keep
    @JvmStatic
    fun getValue(context: Context, args: String?): JSONObject? {
        return try {
            val json = JSONObject()
            // A null key is echoed as an empty string, so the result still has a "key" field.
            val safeKey = args ?: ""
            json.put("key", safeKey)

            // Unknown or null keys fall through to else, giving an empty-string value rather than
            // a null result; null is returned only on JSONException.
            val value: Any = when (args) {
                StoveValueGameLanguage -> Localization.getLanguageString(context)
                StoveValueConstants -> Constants.constants
                StoveValueAccessToken -> {
                    val curAccessToken = Auth.getAccessToken()
                    if (curAccessToken != null) {
                        val tokenJsonObject = curAccessToken.toJSONObject()

                        // Delete refresh_token from accessToken
                        if (tokenJsonObject != null) {
                            tokenJsonObject.remove("refresh_token")
                            tokenJsonObject
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
                else -> ""
            }

            // put returns the same JSONObject, so this is the object handed back: args
            // "game_language" yields {"key":"game_language","value":<language string>}.
            json.put("value", value)
        } catch (e: JSONException) {
            null
        }
    }

    @Keep
    const val StoveValueAccessToken = "access_token"

    @Keep
    const val StoveValueGameLanguage = "game_language"

    @Keep
    const val StoveValueConstants = "constants"
}
