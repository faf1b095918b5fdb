/*
 * Holds a login session's bearer token, refresh and recall tokens, expiry and user, and stores it
 * in the auth preferences along with the recent login and the login history. A session is built
 * from a server JSON object, which splits its user part into a User wired with change handlers. It
 * can also be restored from storage, where the token itself is blanked. When Constants.enableGUID
 * is set, refresh picks a guest login or a refresh-token request by member number, guest state and
 * recall token, and sends it through MegaGateway to callback objects that hold this instance.
 * Otherwise refresh hands the work to the older Auth's token.
 */
package com.fenvozo.auth

import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.fenvozo.member.auth.Auth as OldAuth

/**
 * Equality and hash use the same five session fields, so two instances with equal values compare
 * equal whatever listener or raw JSON they carry.
 */
class AccessToken {

    @get:Keep
    var token: String = ""

    @get:Keep
    var user: User = User()
        private set

    /**
     * Empty unless the JSON carried recall_token; a non-empty value makes isGooglePlayGamesLogin
     * true and steers refresh away from the guest-login path.
     */
    var recallToken: String = ""
    var refreshToken: String = ""

    /**
     * Taken as is from expires_in; nothing here converts or checks it.
     */
    var expiresIn: Long = 0L

    var accessTokenChangedListener: (() -> Unit)? = null

    /**
     * Set only by loadFromJson, and holds the server JSON without its user key; the no-arg
     * constructor leaves it unset, so saveAtStorage on such an instance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rawJson: JSONObject

    val tag = "AccessToken"

    @Keep
    constructor(jsonObject: JSONObject) {
        loadFromJson(jsonObject)
    }

    /**
     * Leaves every field at its empty default and rawJson uninitialised.
     */
    constructor()

    /**
     * token, refresh_token and expires_in are required: getString and getLong throw JSONException
     * when one is missing, and the public constructor passes that on. recall_token falls back to
     * an empty string.
     */
    private fun loadFromJson(rawJson: JSONObject) {
        this.rawJson = rawJson
        token = rawJson.getString("token")

        recallToken = rawJson.optString("recall_token")
        refreshToken = rawJson.getString("refresh_token")
        expiresIn = rawJson.getLong("expires_in")

        // Without a user key the current user object and its listeners are kept, so a re-parse of
        // a user-less payload leaves the user untouched.
        if (!rawJson.has("user")) {
            return
        }

        val userObj = rawJson.getJSONObject("user")
        // Taken out of the stored JSON because the user is saved under its own entry by
        // User.saveAtStorage, so rawJson.toString() in saveAtStorage holds no user.
        rawJson.remove("user")

        // The new User gets its own copies of both tokens and handlers that point back to this
        // instance.
        user = User(userObj).apply {
            token = this@AccessToken.token
            refreshToken = this@AccessToken.refreshToken

            //토큰이 변경되었을 때를 위한 callback
            accessTokenChangedListener = AccessTokenUpdater(this@AccessToken) as (Any?) -> Unit
            //게임프로필이 변경되었을 때를 위한 callback
            gameProfileChangedListener = GameProfileChangedHandler(this@AccessToken) as () -> Unit
            //게임프로필의 Properties가 변경되었을 때를 위한 callback
            gameProfile?.let {
                it.propertiesChangedListener = GameProfilePropertiesHandler(it, this@AccessToken) as (Context) -> Unit
            }
        }
    }

    /**
     * Wires the same three handlers as loadFromJson; used after restoring from storage, where the
     * User comes from its own entry instead of the token JSON.
     */
    private fun addUserListener() {
        user.accessTokenChangedListener = AccessTokenUpdater(this) as (Any?) -> Unit
        user.gameProfileChangedListener = GameProfileChangedHandler(this) as () -> Unit
        user.gameProfile?.let {
            it.propertiesChangedListener = GameProfilePropertiesHandler(it, this) as (Context) -> Unit
        }
    }

    // Re-parses the token while keeping the previously saved game profile
    fun parseFromJSONObjectAndSetGameProfile(jsonObject: JSONObject?) {
        val savedGameProfile = user.savedGameProfile
        // A null argument throws NullPointerException. The profile is read before parsing because
        // loadFromJson may replace user with a fresh User that lacks it.
        loadFromJson(jsonObject!!)
        user.savedGameProfile = savedGameProfile
    }

    /**
     * Records a login event of type refresh with an empty provider; Auth.getAdditionalParameters
     * adds fields from the same result.
     */
    fun addLogEvent(context: Context, result: Result) {
        val parameters = JSONObject().apply {
            putIgnoreException("result", result.toJSONObject())
            putIgnoreException("provider", "")
            putIgnoreException("login_type", "refresh")
        }
        val additionalParameters = Auth.getAdditionalParameters(result)
        Log.add(
            context,
            LogEvent(
                "login",
                parameters = parameters,
                additionalParameters = additionalParameters
            ),
            LogFlushCallback(context) as (JSONObject?) -> Unit
        )
    }

    /**
     * Sends the refresh token with the game and service ids to the auth server; the reply goes to
     * TokenRefreshCallback together with this instance and the caller's listener.
     */
    private fun refreshLogin(context: Context, listener: (Result) -> Unit) {

        Logger.trace(name = "AccessToken.refreshLogin", tags = listOf(LogTag.CALL), data = mapOf("context" to context.toString()))

        val authServerUrl = Constants.get("auth_sign_url", "https://s-api.gamehub.example")
        val gameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")

        val params = JSONObject().apply {
            putIgnoreException("refresh_token", refreshToken)
            putIgnoreException("client_id", gameId)
            putIgnoreException("service_id", serviceId)
            // An unparsable gds constant is skipped, so the request goes out without gds_info.
            try {
                putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
            } catch (_: JSONException) {
            }
            // carrier and runningPlatformType are stripped from the shared device info before
            // sending.
            putIgnoreException("device_info", CommonLog.makeDeviceInfo().apply {
                remove("carrier")
                remove("runningPlatformType")
            })
            // A session restored from storage has its token blanked, so it sends no flag; for
            // example token "" omits regist_flag, while a freshly parsed non-empty token sends
            // "1".
            if (token.isNotEmpty()) {
                putIgnoreException("regist_flag", "1")
            }
        }

        MegaGateway.refreshLogin(
            context,
            authServerUrl,
            params,
            Localization.getLanguageString(context),
            TokenRefreshCallback(this, context, listener) as (Result?, Any?) -> Unit
        )
    }

    /**
     * Logs in again as a guest with the user id restored by GuestProvider; the same id is handed
     * to GuestLoginCallback.
     */
    private fun login(context: Context, listener: (Result) -> Unit) {

        Logger.trace(name = "AccessToken.login", tags = listOf(LogTag.CALL), data = mapOf("context" to context.toString()))

        val authServerUrl = Constants.get("auth_sign_url", "https://s-api.gamehub.example")
        val gameId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")

        val userId = GuestProvider().restoreForMaintainGuest(context)

        val params = JSONObject().apply {
            putIgnoreException("provider_cd", "GUEST")
            putIgnoreException("client_id", gameId)
            putIgnoreException("service_id", serviceId)
            putIgnoreException("provider_data", JSONObject().apply {
                putIgnoreException("user_id", userId)
            })
            try {
                putIgnoreException("gds_info", JSONObject(Constants.get("gds", "{}")))
            } catch (_: JSONException) {
            }
            putIgnoreException("device_info", CommonLog.makeDeviceInfo().apply {
                remove("carrier")
                remove("runningPlatformType")
            })
        }

        MegaGateway.login(
            context,
            authServerUrl,
            params,
            Localization.getLanguageString(context),
            GuestLoginCallback(this, context, userId, listener) as (Result?, Any?) -> Unit
        )
    }

    /**
     * With enableGUID the path follows the user: member number 0 gets refreshLogin, a guest
     * without a recall token gets a new guest login, and every other user gets refreshLogin.
     * Otherwise the older Auth's token is refreshed; when it has none, nothing is sent and
     * listener is not called here.
     */
    @Keep
    fun refresh(context: Context, listener: (Result) -> Unit) {
        if (Constants.enableGUID) {
            Logger.trace(LogLevel.INFO, name = "AccessToken.refresh", tags = listOf(LogTag.CALL), data = mapOf("context" to context.toString()))

            fun refreshInternal(callback: TokenRefreshHandler) {

                Logger.trace(name = "AccessToken.refreshInternal", data = mapOf("context" to context.toString()))

                // This check comes first, so memberNumber 0 goes to refreshLogin even when isGuest
                // is true.
                if (user.memberNumber == 0L) {
                    refreshLogin(context, ResultForwarder2(callback))
                } else if (user.isGuest && !isGooglePlayGamesLogin()) {
                    login(context, ResultRelay(callback))
                } else {
                    refreshLogin(context, ResultPassthrough2(callback))
                }
            }

            refreshInternal(TokenRefreshHandler(this@AccessToken, context, listener))

        } else {
            val oldAccessToken = OldAuth.getAccessToken()
            oldAccessToken?.refresh(context, TokenRecallUpdater(this@AccessToken, listener) as (com.fenvozo.member.auth.AuthResult) -> Unit)
        }
    }

    /**
     * The user is written under user here, unlike rawJson, whose user key loadFromJson removes.
     */
    @Keep
    fun toJSONObject(): JSONObject = JSONObject().apply {
        putIgnoreException("token", token)
        putIgnoreException("recall_token", recallToken)
        putIgnoreException("refresh_token", refreshToken)
        putIgnoreException("expires_in", expiresIn)
        putIgnoreException("user", user.toJSONObject())
    }

    /**
     * Example: token "abc" yields ("Authorization", "bearer abc").
     */
    @Keep
    fun getTokenHeader(): Pair<String, String> =
        Pair("Authorization", "bearer $token")

    internal fun hasToken() = token.isNotEmpty()

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AccessToken

        if (token != other.token) return false
        if (user != other.user) return false
        if (recallToken != other.recallToken) return false
        if (refreshToken != other.refreshToken) return false
        if (expiresIn != other.expiresIn) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = result * 31 + user.hashCode()
        result = result * 31 + recallToken.hashCode()
        result = result * 31 + refreshToken.hashCode()
        result = result * 31 + expiresIn.hashCode()
        return result
    }

    fun isGooglePlayGamesLogin() = recallToken.isNotEmpty()

    /**
     * Writes the token JSON and the user as separate preference entries; getAccessTokenFromStorage
     * returns null unless both can be read back.
     */
    fun saveAtStorage(context: Context) {
        AuthHelper.saveAtStorage(context, AUTH_ACCESS_TOKEN, rawJson.toString())
        user.saveAtStorage(context)
    }

    override fun toString(): String {
        return "AccessToken(token='$token', refreshToken='$refreshToken', recallToken='$recallToken', expiresIn=$expiresIn, user=$user)"
    }

    @Keep
    companion object {

        /**
         * Rebuilds a session from the saved token JSON and the saved User. The token field is
         * overwritten with an empty string before parsing, so the result's hasToken() is false.
         * Malformed JSON or a missing required field makes it return null.
         */
        fun getAccessTokenFromStorage(context: Context): AccessToken? {
            val tokenString = AuthHelper.loadFromStorage(context, AUTH_ACCESS_TOKEN, null)
            if (tokenString != null) {
                try {
                    val user = User.getUserFromStorage(context)
                    if (user != null) {
                        return AccessToken(JSONObject(tokenString).apply {
                            putIgnoreException("token", "")
                        }).apply {
                            // The stored User replaces any parsed one and takes the empty token
                            // and the stored refresh token; its saved game profile comes from its
                            // own entry.
                            this.user = user
                            this.user.token = token
                            this.user.refreshToken = refreshToken
                            this.recallToken = recallToken
                            this.user.savedGameProfile = GameProfile.getGameProfileFromStorage(context)
                            // Listeners are attached after user has been swapped in, so they go to
                            // the stored User.
                            addUserListener()
                        }

                    }
                } catch (_: JSONException) {
                }
            }
            return null
        }

        /**
         * Clears guest data and the token, user and game profile entries; recent login and login
         * history are kept.
         */
        internal fun deleteFromStorage(context: Context) {
            GuestProvider().remove(context)
            AuthHelper.deleteFromStorage(context, AUTH_ACCESS_TOKEN)
            User.deleteFromStorage(context)
            GameProfile.deleteFromStorage(context)
        }

        @Keep
        @JvmStatic
        fun addRecentLogin(context: Context, loginType: Int) {
            AuthHelper.saveAtStorage(context, AUTH_RECENT_LOGIN, loginType.toString())
        }

        @Keep
        @JvmStatic
        fun getRecentLogin(context: Context): Int? {
            val providerTypeString = AuthHelper.loadFromStorage(context, AUTH_RECENT_LOGIN, null)
            return providerTypeString?.toIntOrNull()
        }

        /**
         * The new entry goes first, then the earlier ones in stored order. For providerType 1 only
         * an equal earlier entry is dropped; for any other type every earlier entry of that type
         * is dropped. The length check runs after each append, so at most MAX_LOGIN_HISTORY_COUNT
         * + 1 entries are saved: with five old entries of other types the array stops at 3.
         */
        fun addLoginHistory(context: Context, loginHistory: LoginHistory) {
            val loginHistories: List<LoginHistory> = getLoginHistories(context)

            val jsonArray = JSONArray()
            jsonArray.put(loginHistory.toJSONObject())

            for (it in loginHistories) {
                if (loginHistory.providerType == 1 && loginHistory != it) {
                    jsonArray.put(it.toJSONObject())
                } else if (loginHistory.providerType != 1 && loginHistory.providerType != it.providerType) {
                    jsonArray.put(it.toJSONObject())
                }
                if (jsonArray.length() > MAX_LOGIN_HISTORY_COUNT) {
                    break
                }
            }

            AuthHelper.saveAtStorage(context, AUTH_HISTORY, jsonArray.toString())
        }

        @Keep
        @JvmStatic
        fun getLoginHistories(context: Context): List<LoginHistory> {
            val loginHistoriesJson = AuthHelper.loadFromStorage(context, AUTH_HISTORY, null)
            if (loginHistoriesJson != null) {
                try {
                    val loginHistories = mutableListOf<LoginHistory>()
                    val jsonArray = JSONArray(loginHistoriesJson)
                    for (i in 0 until jsonArray.length()) {
                        val item = LoginHistory.from(jsonArray.getJSONObject(i).toString())
                        if (item != null) {
                            loginHistories.add(item)
                        }
                    }
                    return loginHistories
                } catch (_: JSONException) {
                }
            }
            return emptyList()
        }

        @Keep
        @JvmStatic
        fun deleteLoginHistories(context: Context, loginHistoriesToDelete: List<LoginHistory>) {
            val loginHistories: List<LoginHistory> = getLoginHistories(context)

            val jsonArray = JSONArray()
            loginHistories
                .forEach {
                    if (!loginHistoriesToDelete.contains(it)) {
                        jsonArray.put(it.toJSONObject())
                    }
                }

            AuthHelper.saveAtStorage(context, AUTH_HISTORY, jsonArray.toString())
        }

        private const val AUTH_ACCESS_TOKEN = "accessToken"
        private const val AUTH_RECENT_LOGIN = "recentLogin"
        private const val AUTH_HISTORY = "history"

        private const val MAX_LOGIN_HISTORY_COUNT = 2
    }
}
