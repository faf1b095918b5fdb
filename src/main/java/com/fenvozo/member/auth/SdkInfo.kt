/*
 * Packs SDK values into JSON: the shared constants, the current access token and the game
 * language. getAllValue puts all three under their own keys, while getValue returns one selected
 * key as a key/value pair. Any JSONException yields null instead of a partly filled object.
 */
package com.fenvozo.member.auth

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import org.json.JSONException
import org.json.JSONObject

object SdkInfo {

  @Keep
  const val StoveValueAccessToken = "access_token"

  @Keep
  const val StoveValueConstants = "constants"

  @Keep
  const val StoveValueGameLanguage = "game_language"

  @Keep
  @JvmStatic
  fun getAllValue(context: Context): JSONObject? {
    val result = JSONObject()
    try {
      result.put(StoveValueConstants, Constants.constants)

      val value = Auth.accessToken
      // With no access token the entry is an empty string rather than being left out, so the key
      // is always present in the result.
      val accessTokenData = if (value != null) value.toJSONObject() else ""
      result.put(StoveValueAccessToken, accessTokenData)

      result.put(StoveValueGameLanguage, Localization.getLanguageString(context))
    } catch (e: JSONException) {

      return null
    }
    return result
  }

  @Keep
  @JvmStatic
  fun getValue(context: Context, args: String?): JSONObject? {
    val result = JSONObject()
    try {
      // A null args is echoed as "". An unknown or null key gives value "", e.g. getValue(ctx,
      // "foo") returns {"key":"foo","value":""}.
      result.put("key", args ?: "")
      val value = when (args) {
        StoveValueGameLanguage -> Localization.getLanguageString(context)
        StoveValueConstants -> Constants.constants
        StoveValueAccessToken -> {
          val accessToken = Auth.accessToken
          if (accessToken != null) {
            accessToken.toJSONObject()
          } else {
            ""
          }
        }

        else -> ""
      }
      result.put("value", value)
    } catch (e: JSONException) {

      return null
    }
    return result
  }
}
