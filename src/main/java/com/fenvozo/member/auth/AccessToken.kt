/*
 * Holds the signed-in user's token set, saves it and the user to private preferences, and renews
 * it through MemberGateway. Whether the token is parsed from server JSON or restored from storage,
 * the User gets a LambdaDispatcher bound to this token, and changes to the user or its GameProfile
 * call saveToStorage. Every preference read and write goes through AuthPreferenceCache.prefs,
 * which is filled on first use. refresh() chooses between a refresh-token call and a guest
 * sign-in. The companion also keeps a short login history and the last login type.
 */
package com.fenvozo.member.auth

import android.content.Context
import androidx.annotation.Keep
import app.dispatch.LoginCallback
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.log.CommonLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import logging.StartupTask
import app.lambda.LambdaDispatcher

/**
 * Token set for the signed-in user; its JSON is kept in the "com.fenvozo.auth" preferences under
 * "accessToken", the user separately under "user".
 */
class AccessToken {
    /**
     * Bearer credential used by tokenHeader; after a restore from storage it is empty, because the
     * saved value is blanked before parsing.
     */
    @Keep
    var token: String = ""
    /**
     * Built again on every read, so it follows later token changes; with an empty token the value
     * is just "bearer ".
     */
    @get:Keep
    val tokenHeader: Pair<String, String>
        get() = Pair("Authorization", "bearer $token")

    var recallToken: String = ""
    var refreshToken: String = ""
    var expiresIn: Long = 0
    /**
     * The setter is internal; when this class assigns a user it copies its own accessToken and
     * refreshToken onto it.
     */
    @Keep
    var user: User = User()
        internal set
    /**
     * Left out of equals, hashCode, toString and every JSON output.
     */
    @JvmField
    var pendingCallback: StartupTask? = null

    /**
     * Combines the same five fields that equals compares, using the multiply-by-31 pattern, so
     * tokens that are equal also hash alike.
     */
    @Keep
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + recallToken.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expiresIn.hashCode()
        return result
    }

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessToken) return false

        if (token != other.token) return false
        if (user != other.user) return false
        if (recallToken != other.recallToken) return false
        if (refreshToken != other.refreshToken) return false
        if (expiresIn != other.expiresIn) return false

        return true
    }

    @Keep
    companion object {
        /**
         * Returns null in three cases: no token JSON is saved, no User is saved, or the JSON lacks
         * token, refresh_token or expires_in, which makes applyJson throw a JSONException.
         */
        fun getAccessTokenFromStorage(context: Context): AccessToken? {
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            preference.get(context, "accessToken", null)?.let {
                try {
                    val currentUser = User.getUserFromStorage(context)
                    if (currentUser != null) {
                        val savedJson = JSONObject(it)
                        // The stored token string is replaced with an empty one before parsing, so
                        // the restored instance reports hasToken() as false.
                        savedJson.putIgnoreException("token", "")
                        val savedToken = AccessToken(savedJson)
                        savedToken.user = currentUser
                        savedToken.user.accessToken = savedToken.token
                        savedToken.user.refreshToken = savedToken.refreshToken
                        // recallToken should be same
                        savedToken.recallToken = savedToken.recallToken
                        // link the GameProfile object to the storage
                        savedToken.user.gameProfile = GameProfile.getGameProfileFromStorage(context)
                        // Wires the restored user the same way applyJson does: the dispatcher gets
                        // this token, and changes to the user or its profile write storage back
                        // through saveToStorage.
                        savedToken.user.authHelper = LambdaDispatcher(24, savedToken)
                        savedToken.user.onUserChanged = savedToken::saveToStorage
                        // link the storage to the GameProfile object
                        savedToken.user.gameProfile?.propertiesChangedListener = savedToken::saveToStorage
                        return savedToken
                    }
                } catch (exception: org.json.JSONException) {
                    // don't do anything.
                }
            }
            return null
        }

        /**
         * get all member history
         */
        @Keep
        @JvmStatic
        fun getLoginHistories(context: Context): List<LoginHistory> {
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            // A missing key or a malformed array gives an empty list, and entries that
            // LoginHistory.from cannot parse are dropped without notice.
            preference.get(context, "history", null)?.let {
                try {
                    val histories = mutableListOf<LoginHistory>()
                    val fromServer = JSONArray(it)

                    for (position in 0 until fromServer.length()) {
                        LoginHistory.from(fromServer.getJSONObject(position).toString())?.let {
                            histories.add(it)
                        }
                    }

                    return histories
                } catch (exception: JSONException) {
                    // don't do anything.
                }
            }
            return emptyList()
        }

        /**
         * Delete History
         */
        @Keep
        @JvmStatic
        fun deleteLoginHistories(context: Context, list: List<LoginHistory>) {
            // Rebuilds the stored array from the current history, keeping only entries not
            // contained in the given list by LoginHistory equality, then overwrites the key.
            val arr = JSONArray()

            for (item in getLoginHistories(context)) {
                if (!list.contains(item)) {
                    arr.put(item.toJSONObject())
                }
            }
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            preference.run {
                put(context, "history", arr.toString())
            }
        }

        /**
         * Puts the new entry first and drops older entries equal to it, so the most recent login
         * leads the list.
         */
        fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
            val histories = getLoginHistories(context)
            val arr = JSONArray()

            arr.put(loginHistory.toJSONObject())
            for (h in histories) {
                if (!loginHistory.equals(h)) {
                    arr.put(h.toJSONObject())
                }

                // Caps the saved list at three entries. For example, a new entry with stored [a,
                // b, c] writes [new, a, b], because the length reaches 3 after b and the loop
                // stops. An entry equal to the new one is skipped but still passes this check.
                if (arr.length() > 2) {
                    break
                }
            }
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            preference.run {
                put(context, "history", arr.toString())
            }
        }

        /**
         * Saved as a decimal string; getRecentLogin reads it back and returns null when the value
         * is missing or is not an integer.
         */
        fun addRecentLogin(context: Context, type: Int) {
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            preference.run {
                put(context, "recentLogin", type.toString())
            }
        }

        fun getRecentLogin(context: Context): Int? {
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            return preference.get(context, "recentLogin", null)?.toIntOrNull()
        }

        /**
         * Common request body for both refresh and sign-in: the client and service ids from
         * Constants, the device info, and optional gds info.
         */
        fun buildAuthParams(): JSONObject {
            return JSONObject().also { commonParams ->
                Constants.run {
                    commonParams.putIgnoreException("client_id", get("market_game_id", ""))
                    commonParams.putIgnoreException("service_id", get("service_id", ""))
                }
                // Carrier and running platform type are removed from the device info before it is
                // sent.
                CommonLog.makeDeviceInfo().also { deviceInfo ->
                    deviceInfo.remove("carrier")
                    deviceInfo.remove("runningPlatformType")
                    commonParams.putIgnoreException("device_info", deviceInfo)
                }

                // gds_info is left out when the configured gds string is not valid JSON; the
                // default "{}" gives an empty object.
                try {
                    commonParams.putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
                } catch (e: JSONException) {
                }
            }
        }

        /**
         * Throws NullPointerException when json is null. applyJson replaces the user when json has
         * a "user" key, so the previous GameProfile is put back on whichever user results.
         */
        fun restoreFrom(currentToken: AccessToken, json: JSONObject?) {
            val currentProfile = currentToken.user.gameProfile
            currentToken.applyJson(json!!)
            // keep the gameProfile object
            currentToken.user.gameProfile = currentProfile
        }

        /**
         * Removes this token's key and hands the user and profile keys to their own classes; the
         * login history and recent login stay in storage.
         */
        internal fun deleteFromStorage(context: Context) {
            val preference = AuthPreferenceCache.prefs
                ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
            preference.run {
                remove(context, "accessToken")
            }
            User.deleteFromStorage(context)
            GameProfile.deleteFromStorage(context)
        }
    }

    @Keep
    constructor()

    /**
     * Parses server-style JSON and throws JSONException when token, refresh_token or expires_in is
     * missing.
     */
    @Keep
    constructor(jsonObject: JSONObject) {
        applyJson(jsonObject)
    }

    /**
     * The JSON last applied, which saveToStorage writes back. Only applyJson sets it, so calling
     * saveToStorage on an instance built with the no-arg constructor throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _jsonObject: JSONObject

    private fun applyJson(json: JSONObject) {
        _jsonObject = json

        token = json.getString("token")
        // recall_token is optional and becomes empty when absent, unlike the three required
        // fields.
        recallToken = json.optString("recall_token")

        refreshToken = json.getString("refresh_token")
        expiresIn = json.getLong("expires_in")
        if (json.has("user")) {
            json.getJSONObject("user").run {
                // Removing "user" from the kept JSON means saveToStorage writes the token without
                // it, while the user is stored separately under "user". This also changes the
                // object the caller passed in.
                json.remove("user")
                user = User(this)
                user.accessToken = token
                user.refreshToken = refreshToken
                user.authHelper = LambdaDispatcher(24, this@AccessToken)
                user.onUserChanged = this@AccessToken::saveToStorage
                user.gameProfile?.propertiesChangedListener = this@AccessToken::saveToStorage
            }
        }
    }

    /**
     * Writes both the token JSON and user.sourceJson. It is called directly and also as the change
     * callback registered on the user and its profile.
     */
    fun saveToStorage(context: Context) {
        val tokenJson = _jsonObject.toString()
        val preference = AuthPreferenceCache.prefs
            ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
        preference.put(context, "accessToken", tokenJson)
        val userJson = user.sourceJson.toString()
        val userPreference = AuthPreferenceCache.prefs
            ?: context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also { AuthPreferenceCache.prefs = it }
        userPreference.put(context, "user", userJson)
    }

    private fun doAuthRefresh(context: Context, callback: (AuthResult) -> Unit) {
        Logger.traceWithDefaults(name = "MemberAccessToken.doAuthRefresh", tags = listOf(LogTag.CALL), data = mapOf("context" to context))

        val baseUrl = Constants.get("auth_sign_url", "https://s-api.platform.example")
        val lang = Localization.getLanguageString(context)
        val data = buildAuthParams()
        data.putIgnoreException("refresh_token", refreshToken)
        // regist_flag is sent only when the token is non-empty, so a refresh made right after a
        // restore from storage leaves it out.
        if (hasToken()) {
            data.putIgnoreException("regist_flag", "1")
        }

        MemberGateway.refreshToken(
            context,
            baseUrl,
            data,
            lang,
            LoginCallback(this, context, callback) as (Result, Any?) -> Unit,
        )
    }

    @Keep
    fun toJSONObject(): JSONObject {
        return JSONObject().also { json ->
            json.putIgnoreException("token", token)
            json.putIgnoreException("recall_token", recallToken)
            json.putIgnoreException("refresh_token", refreshToken)
            json.putIgnoreException("expires_in", expiresIn)
            json.putIgnoreException("user", user.toJSONObject())
        }
    }

    fun hasToken() = token.count() > 0

    /**
     * Refresh your access token
     */
    @Keep
    fun refresh(context: Context, listener: (AuthResult) -> Unit) {
        // Each path wraps the listener so that AuthObserver.notifyObservers() runs before the
        // caller receives the result.
        Logger.traceWithDefaults(LogLevel.INFO, "MemberAccessToken.refresh", listOf(LogTag.CALL), mapOf("context" to context))

        val result = { authResult: AuthResult ->
            AuthObserver.notifyObservers()
            listener.invoke(authResult)
        }

        Logger.traceWithDefaults(name = "MemberAccessToken.refreshInternal", data = mapOf("context" to context))

        // The order of the branches matters. A memberNumber of 0 always takes the refresh path,
        // even when isGuest is true. A guest with, say, memberNumber 42 signs in again with "42".
        // Every other user refreshes.
        if (0L == user.memberNumber) {
            doAuthRefresh(context) { authResult -> result(authResult) }
        } else if (user.isGuest) {
            // guest로 갱신을 시도 할 경우.
            doAuthSign(context, { authResult -> result(authResult) }, LogTag.CALL)
        } else {
            doAuthRefresh(context) { authResult -> result(authResult) }
        }
    }

    /**
     * Guest sign-in: adds provider_cd "SG" and the member number as provider_data.user_id to the
     * common params.
     */
    internal fun doAuthSign(
        context: Context,
        callback: ((AuthResult) -> Unit)? = null,
        tag: LogTag,
    ) {
        Logger.traceWithDefaults(name = "MemberAccessToken.doAuthSign", tags = listOf(tag), data = mapOf("context" to context))

        val baseUrl = Constants.get("auth_sign_url", "https://s-api.platform.example")
        val lang = Localization.getLanguageString(context)
        val header = MemberGateway.buildHeaders(context, 6, null)
        val data = buildAuthParams()
        data.putIgnoreException("provider_cd", "SG")
        val providerDataObject = JSONObject()
        providerDataObject.putIgnoreException("user_id", user.memberNumber.toString())
        data.putIgnoreException("provider_data", providerDataObject)

        MemberGateway.signIn(
            context,
            baseUrl,
            data,
            lang,
            header,
            LoginCallback(this, context, callback, 10) as (Result, Any?) -> Unit,
        )
    }

    override fun toString(): String {
        return "AccessToken(token='$token', refreshToken='$refreshToken', recallToken='$recallToken', expiresIn=$expiresIn, user=$user)"
    }
}
