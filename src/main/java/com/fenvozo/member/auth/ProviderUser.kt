/*
 * Converts a provider user to and from a JSON object. toJSONObject and from both use the four key
 * constants in the companion, so they write and read the same field names.
 */
package com.fenvozo.member.auth

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

/**
 * External Service Provider User Information
 */
@Keep
data class ProviderUser(
  val type: Int,
  val userId: String,
  val email: String?,
  val verifiedEmail: Boolean?
) {
  @Keep
  fun toJSONObject(): JSONObject {
    val ret = JSONObject()
    ret.putIgnoreException(TypeKey, type)
    ret.putIgnoreException(UserIdKey, userId)
    ret.putIgnoreException(EmailKey, email)
    ret.putIgnoreException(VerifiedEmailKey, verifiedEmail)
    return ret
  }

  @Keep
  companion object {

    const val TypeKey = "type"
    const val UserIdKey = "userId"
    const val EmailKey = "email"
    const val VerifiedEmailKey = "verifiedEmail"

    @Keep
    fun from(jsonString: String): ProviderUser? {
      val providerUser: ProviderUser?
      try {
        val data = JSONObject(jsonString)
        // type and userId are required. getInt and getString throw JSONException when the key is
        // missing or cannot be converted, which makes from return null.
        val type = data.getInt(TypeKey)
        val userId = data.getString(UserIdKey)
        // Optional fields become null only when their key is absent, so an object without "email"
        // still parses.
        val email = if (data.has(EmailKey)) data.getString(EmailKey) else null
        val verifiedEmail = if (data.has(VerifiedEmailKey)) data.getBoolean(VerifiedEmailKey) else null
        providerUser = ProviderUser(type, userId, email, verifiedEmail)
      } catch (e: JSONException) {

        return null
      }
      return providerUser
    }
  }
}
