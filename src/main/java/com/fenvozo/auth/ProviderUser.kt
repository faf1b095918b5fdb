/*
 * Holds one linked sign-in account and converts it to and from JSON using the key constants in its
 * companion, so from and toJSONObject share one set of names.
 */
package com.fenvozo.auth

import androidx.annotation.Keep
import com.fenvozo.base.json.putIgnoreException
import org.json.JSONException
import org.json.JSONObject

@Keep
data class ProviderUser(
    val type: Int,
    val userId: String,
    val email: String?,
    val verifiedEmail: Boolean?,
    val code: String,
    val isMain: Boolean,
    val isLogin: Boolean,
) {
    @Keep
    companion object {
        const val TypeKey = "type"
        const val UserIdKey = "userId"
        const val EmailKey = "email"
        const val VerifiedEmailKey = "verifiedEmail"
        const val CodeKey = "code"
        const val IsMainKey = "isMain"
        const val IsLoginKey = "isLogin"

        /**
         * Returns null rather than throwing when the text is not JSON or when "type" or "userId"
         * is missing or of the wrong type; every other field is optional.
         */
        @Keep
        fun from(jsonString: String): ProviderUser? {
            try {
                val jsonObject = JSONObject(jsonString)
                val type = jsonObject.getInt(TypeKey)
                val userId = jsonObject.getString(UserIdKey)
                val email = if (jsonObject.has(EmailKey)) jsonObject.getString(EmailKey) else null
                val verifiedEmail =
                    if (jsonObject.has(VerifiedEmailKey)) jsonObject.getBoolean(VerifiedEmailKey) else null
                // Absent optional fields take defaults: email and verifiedEmail become null, code
                // becomes an empty string, and isMain and isLogin become true, so
                // {"type":1,"userId":"a"} parses as a main, logged-in account.
                val code = if (jsonObject.has(CodeKey)) jsonObject.getString(CodeKey) else ""
                val isMain =
                    if (jsonObject.has(IsMainKey)) jsonObject.getBoolean(IsMainKey) else true
                val isLogin =
                    if (jsonObject.has(IsLoginKey)) jsonObject.getBoolean(IsLoginKey) else true
                return ProviderUser(type, userId, email, verifiedEmail, code, isMain, isLogin)
            } catch (e: JSONException) {
            }
            return null
        }
    }

    /**
     * Writes all seven fields under the same keys that from reads, through putIgnoreException
     * rather than put.
     */
    @Keep
    fun toJSONObject() = JSONObject().apply {
        putIgnoreException(TypeKey, type)
        putIgnoreException(UserIdKey, userId)
        putIgnoreException(EmailKey, email)
        putIgnoreException(VerifiedEmailKey, verifiedEmail)
        putIgnoreException(CodeKey, code)
        putIgnoreException(IsMainKey, isMain)
        putIgnoreException(IsLoginKey, isLogin)
    }

    override fun toString(): String {
        return "ProviderUser(type=$type, userId=$userId, email=$email, verifiedEmail=$verifiedEmail, code=$code, isMain=$isMain, isLogin=$isLogin)"
    }
}
