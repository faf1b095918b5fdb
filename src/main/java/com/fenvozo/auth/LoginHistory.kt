/*
 * Represents one saved login and can restore it, serialize it, report it to the log and log in
 * again with it. `from` rebuilds an instance from the JSON that `toJSONObject` writes, using the
 * same key constants. `login` takes one of two routes depending on `Constants.enableGUID`. When
 * the flag is set, the stored refresh token goes into a fresh `AccessToken`, and the result is
 * routed through `LoginCompletionHandler`. Otherwise the instance is serialized and handed to
 * `com.fenvozo.member.auth.LoginHistory`, whose result `MemberTokenAdapter` turns back into this
 * listener's shape.
 */
package com.fenvozo.auth

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONException
import org.json.JSONObject

/**
 * The login info.
 */
@Keep
data class LoginHistory(
    val providerType: Int,
    val refreshToken: String? = null,
    val email: String? = null,
    val memberNumber: Long? = null,
    val isMain: Boolean,
) {
    /**
     * Instance field that prefixes the trace name and the log event name, which gives
     * "LoginHistory.login" for both.
     */
    @JvmField val tag = "LoginHistory"

    /**
     * Wraps the result's JSON under the "result" key and queues it as a "LoginHistory.login"
     * event, passing null as the last argument to `Log.add`.
     */
    fun addLogEvent(context: Context, result: Result) {
        val properties = JSONObject()
        properties.putIgnoreException("result", result.toJSONObject())

        val event = LogEvent(
            name = "$tag.login",
            parameters = properties
        )
        Log.add(context, event, null)
    }

    /**
     * Without a refresh token, no network call is made; the listener gets the unauthorized error
     * result from `Auth` and a null token.
     */
    private fun loginInternal(context: Context, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        if (refreshToken == null) {
            listener(Auth.getUnauthorizedErrorResult(), null)
            return
        }

        // The new token starts with only the refresh token set. `refresh` then obtains the rest,
        // and `TokenSetResultHandler` receives this same token object so it can hand it to the
        // listener.
        val accessToken = AccessToken()
        accessToken.refreshToken = refreshToken
        accessToken.refresh(context, TokenSetResultHandler(context, accessToken, listener) as (Result) -> Unit)
    }

    /**
     * Login with refresh-token.
     *
     * @param listener The callback.
     */
    fun login(context: Context, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        // When the flag is set, the call is traced and the listener is wrapped in
        // `LoginCompletionHandler`, which also receives this history.
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "$tag.login",
                listOf(LogTag.CALL),
                mapOf("context" to context)
            )
            loginInternal(context, LoginCompletionHandler(this, context, listener) as (Result?, AccessToken?) -> Unit)
        } else {
            // In the other route, the round trip through JSON converts this history into the
            // member module's type. If that type's `from` returns null, the safe call skips
            // `login` entirely.
            val jsonString = toJSONObject().toString()
            val legacyLoginHistory = com.fenvozo.member.auth.LoginHistory.from(jsonString)
            legacyLoginHistory?.login(context, MemberTokenAdapter(listener) as (Result, com.fenvozo.member.auth.AccessToken?) -> Unit)
        }
    }

    /**
     * Returns a JSON object that represents the LoginHistory.
     *
     * @return The JSON object.
     */
    @Keep
    fun toJSONObject(): JSONObject {
        // Keys match those read by `from`, so `from(toJSONObject().toString())` restores the same
        // fields.
        val json = JSONObject()
        json.putIgnoreException(ProviderTypeKey, providerType)
        json.putIgnoreException(RefreshTokenKey, refreshToken)
        json.putIgnoreException(EmailKey, email)
        json.putIgnoreException(MemberNumberKey, memberNumber)
        json.putIgnoreException(IsMainKey, isMain)

        return json
    }

    /**
     * Equality depends only on `providerType` and `memberNumber`. Two histories that differ only
     * in token, email or `isMain` are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoginHistory
        if (providerType != other.providerType) return false
        if (memberNumber != other.memberNumber) return false

        return true
    }

    /**
     * Hashes the same two fields as `equals`. For example, `providerType` 2 with a null
     * `memberNumber` gives 31 * 2 + 0 = 62.
     */
    override fun hashCode(): Int {
        var result = providerType
        result = 31 * result + (memberNumber?.hashCode() ?: 0)
        return result
    }

    companion object {
        private const val ProviderTypeKey = "providerType"
        private const val RefreshTokenKey = "refreshToken"
        private const val EmailKey = "email"
        private const val MemberNumberKey = "memberNumber"
        private const val IsMainKey = "isMain"

        /**
         * Restores a past login state from `jsonString`.
         *
         * @return The login history, or null if `jsonString` can't be parsed.
         */
        @Keep
        fun from(jsonString: String): LoginHistory? {
            // `providerType` is required: if it is missing or not an int, `getInt` throws
            // `JSONException`, which is caught and turned into null, as is unparseable input.
            // Every other key is optional.
            try {
                val jsonObject = JSONObject(jsonString)
                val providerType = jsonObject.getInt(ProviderTypeKey)

                val refreshToken = if (jsonObject.has(RefreshTokenKey))
                    jsonObject.getString(RefreshTokenKey) else null
                val email = if (jsonObject.has(EmailKey)) jsonObject.getString(EmailKey) else null

                val memberNumber = if (jsonObject.has(MemberNumberKey))
                    jsonObject.getLong(MemberNumberKey) else null

                // When the key is absent, `isMain` defaults to true rather than false.
                val isMain = if (jsonObject.has(IsMainKey))
                    jsonObject.getBoolean(IsMainKey) else true

                return LoginHistory(providerType, refreshToken, email, memberNumber, isMain)
            } catch (ex: JSONException) {
                return null
            }
        }
    }
}
