/*
 * Represents a signed-in member and moves that member between JSON, local storage, analytics logs
 * and the server. Instances come from the JSON constructor, `from` or `getUserFromStorage`, and
 * `toJSONObject` writes the same keys back, so a user can make a round trip through storage. The
 * two `link` overloads start a provider login and give its outcome to handler objects that wrap
 * the caller's listener. `setGameProfile` replaces the profile, saves or deletes it, updates the
 * user info attached to log events and then fires `onUserChanged`. The companion object builds the
 * link-account POST, records link events and shares one cached SharedPreferences instance for the
 * stored "user" entry.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.remove
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import app.dispatch.LoginCallback
import app.dispatch.DispatchLambda3
import app.dispatch.DispatchLambda
import kotlin.jvm.internal.Ref
import app.lambda.LambdaDispatcher
import push.firebase.callbacks.LoginCallbackHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class User {
    var authHelper: LambdaDispatcher? = null
    var onUserChanged: ((Context) -> Unit)? = null


    /**
     * Set only by the two-argument and JSON constructors. After the no-argument constructor,
     * reading `userId`, `isGuest`, `toJSONObject`, `equals` or `hashCode` throws
     * UninitializedPropertyAccessException until this and `_providerUsers` are assigned.
     */
    internal lateinit var _userId: String

    @get:Keep
    val userId: String
        get() = _userId

    @get:Keep
    var nationality: String = ""
    /**
     * Defaults to true, the same value the JSON constructor uses when "verifiedDevice" is absent.
     */
    @get:Keep
    var verifiedDevice: Boolean = true
    /**
     * Neither token is read by the JSON constructor or written by `toJSONObject`. In
     * `requestLinkAccount`, an empty `accessToken` means no authorization header is sent, and
     * `refreshToken` is sent as "refresh_token".
     */
    var accessToken: String = ""
    var refreshToken: String = ""

    /**
     * Holds the object this user was parsed from; it stays null for the other constructors.
     */
    internal var sourceJson: JSONObject? = null

    @get:Keep
    var memberNumber: Long = 0L
    @get:Keep
    var verifiedIdentity: Boolean = false
    @get:Keep
    var verifiedAge: Boolean = false

    internal lateinit var _providerUsers: List<ProviderUser>

    @get:Keep
    val providerUsers: List<ProviderUser>
        get() = _providerUsers

    /**
     * The setter is internal, so outside code changes the profile through `setGameProfile`, which
     * also saves it and logs it.
     */
    @get:Keep
    var gameProfile: GameProfile? = null
        internal set

    /**
     * Logs the call, then wraps `listener` in an AccountLinkHandler that is reachable only through
     * the LoginCallbackHandler given to `provider.login`. This method never calls `listener`
     * itself.
     */
    @Keep
    fun link(
        activity: Activity,
        provider: Provider,
        listener: (Result) -> Unit
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "MemberUser.link",
            arrayListOf(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode
            )
        )

        val handler = AccountLinkHandler(
            this,
            activity,
            provider,
            listener,
            0,
        )

        provider.login(
            activity,
            LoginCallbackHandler(
                provider,
                this,
                activity,
                handler,
                1,
            ) as (Result, Map<String, String>) -> Unit,
        )
    }

    /**
     * Same flow as the other overload, but it also passes the terms list and three signup fields
     * taken from `provider.map` to LoginResultHandler.
     */
    @Keep
    fun link(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Result) -> Unit
    ) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "MemberUser.link",
            arrayListOf(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode,
                "terms_of_service_list" to list.map { it.sequence }
            )
        )

        val handler = AccountLinkHandler(
            this,
            activity,
            provider,
            listener,
            1,
        )

        var birth = ""
        var nation = ""
        var emailVerifyToken = ""

        // Take the signup fields out of the provider map before logging in
        val map = provider.map.toMutableMap()
        // Removing the keys means the provider's login no longer sees them, and a missing key
        // becomes "". For example, {birth=x, k=v} gives birth "x" and leaves provider.map as
        // {k=v}. A value that is not a String throws ClassCastException here.
        birth = (map.remove("birth") as String?) ?: ""
        nation = (map.remove("nation") as String?) ?: ""
        emailVerifyToken = (map.remove("email_verify_token") as String?) ?: ""
        provider.map = map.toMap()

        provider.login(
            activity,
            LoginResultHandler(
                provider,
                this,
                activity,
                handler,
                list,
                Ref.ObjectRef<String>().apply { element = birth },
                Ref.ObjectRef<String>().apply { element = nation },
                Ref.ObjectRef<String>().apply { element = emailVerifyToken }
            ) as (Result, Map<String, String>) -> Unit
        )
    }

    @Keep
    constructor(userId: String, providerUsers: List<ProviderUser>) {
        this._userId = userId
        this._providerUsers = providerUsers
    }

    /**
     * Leaves both lateinit fields unset; see `_userId`.
     */
    constructor()

    /**
     * "userId", "memberNumber", "nationality" and "verifiedIdentity" are required, and a missing
     * one throws JSONException. "verifiedAge" falls back to false and "verifiedDevice" to true.
     */
    @Keep
    constructor(jsonObject: JSONObject) {
        this.sourceJson = jsonObject

        this._userId = jsonObject.getString("userId")
        this.memberNumber = jsonObject.getLong("memberNumber")

        val providerUserList = ArrayList<ProviderUser>()

        if (jsonObject.has("providerUsers")) {
            val providerJSONArray = jsonObject.getJSONArray("providerUsers")
            for (i in 0 until providerJSONArray.length()) {
                val providerUserJSONObject = providerJSONArray.getJSONObject(i)
                // Each element goes through its string form. Entries for which `ProviderUser.from`
                // returns null are dropped, so an array of three with one unparsable entry yields
                // two provider users.
                val providerUser = ProviderUser.from(providerUserJSONObject.toString())

                providerUser?.let { providerUserList.add(it) }
            }
        }

        // Without a "providerUsers" key the list is empty, which makes the user a guest.
        this._providerUsers = providerUserList

        if (jsonObject.has("gameProfile")) {
            // Whatever `GameProfile.from` returns is stored; with no key the profile stays null.
            this.gameProfile = GameProfile.from(jsonObject.get("gameProfile").toString())
        }

        nationality = jsonObject.getString("nationality")
        verifiedIdentity = jsonObject.getBoolean("verifiedIdentity")
        verifiedAge = jsonObject.optBoolean("verifiedAge", false)
        verifiedDevice = jsonObject.optBoolean("verifiedDevice", true)
    }

    @get:Keep
    val isGuest: Boolean
        get() {
            // True exactly when there are no provider users.
            return providerUsers.isEmpty()
        }

    @Keep
    fun setGameProfile(
        context: Context,
        gameProfile: GameProfile?
    ) {
        Logger.traceWithDefaults(
            name = "MemberUser.setGameProfile",
            data = mapOf(
                "context" to context,
                "game_profile" to gameProfile?.toJSONObject()
            )
        )

        // Detaches the old profile's listener before replacing it, so the old profile no longer
        // calls back into this user.
        this.gameProfile?.propertiesChangedListener = null
        this.gameProfile = gameProfile
        // The event payload is {"gameProfile": …}, or an empty object when the new profile is
        // null.
        val eventUserInfo = gameProfile?.toJSONObject()?.let {
            JSONObject().apply {
                this.putIgnoreException("gameProfile", it)
            }

        } ?: JSONObject()
        Log.add(context, LogEvent("User.gameProfile", parameters = eventUserInfo), null)

        // A null profile deletes the stored copy. Otherwise the listener is attached before the
        // profile is saved.
        if (gameProfile == null) {
            GameProfile.deleteFromStorage(context)
        } else {
            gameProfile.propertiesChangedListener = DispatchLambda3(12, gameProfile, this) as (Context) -> Unit
            gameProfile.saveAtStorage(context)
        }

        Logger.traceWithDefaults(
            name = "MemberUser.setLogUserInfo",
            data = mapOf(
                "context" to context,
                "game_profile" to gameProfile?.toJSONObject()
            )
        )

        // Each key is set when its value is present and removed otherwise. For example, a profile
        // with a character number and a null world keeps "character_no" and removes "world_id".
        val userInfo = Log.getUserInfo(context).apply {
            if (gameProfile == null) {
                remove("character_no")
                remove("world_id")
            } else {
                if (gameProfile.characterNumber == null) {
                    remove("character_no")
                } else {
                    putIgnoreException("character_no", gameProfile.characterNumber)
                }
                if (gameProfile.world == null) {
                    remove("world_id")
                } else {
                    putIgnoreException("world_id", gameProfile.world)
                }
            }
        }

        Log.setUserInfo(context, userInfo)
        // The Logger gets a new object with only the present fields, and the character number is
        // written as its Long value in string form.
        Logger.setUserInfo(JSONObject().apply {
            gameProfile?.characterNumber?.let {
                putIgnoreException("character_no", it.toLong().toString())
            }
            gameProfile?.world?.let {
                putIgnoreException("world_id", it)
            }
        })

        // Fires last, after storage and both log user-info updates are done.
        onUserChanged?.invoke(context)
    }

    /**
     * Uses the keys the JSON constructor reads, so `from(toJSONObject().toString())` reads the
     * result back. The tokens and `sourceJson` are not written, and "gameProfile" is left out when
     * the profile is null.
     */
    @Keep
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            this.putIgnoreException("memberNumber", memberNumber)
            this.putIgnoreException("userId", userId)

            this.putIgnoreException("providerUsers", JSONArray().apply {
                for (providerUser: ProviderUser in providerUsers) {
                    this.put(providerUser.toJSONObject())
                }
            })
            gameProfile?.let {
                this.putIgnoreException("gameProfile", it.toJSONObject())
            }
            this.putIgnoreException("nationality", nationality)
            this.putIgnoreException("verifiedIdentity", verifiedIdentity)
            this.putIgnoreException("verifiedAge", verifiedAge)
            this.putIgnoreException("verifiedDevice", verifiedDevice)
        }
    }

    /**
     * Compares the same eight fields that `hashCode` combines. Because tokens and `sourceJson` are
     * ignored, users that differ only in tokens are equal.
     */
    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as User

        if (memberNumber != other.memberNumber) return false
        if (userId != other.userId) return false
        if (providerUsers != other.providerUsers) return false
        if (gameProfile != other.gameProfile) return false
        if (verifiedIdentity != other.verifiedIdentity) return false
        if (verifiedAge != other.verifiedAge) return false
        if (verifiedDevice != other.verifiedDevice) return false
        if (nationality != other.nationality) return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Combines each field with a multiplier of 31, in the same field order that `equals`
        // checks.
        var result: Int = memberNumber.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + verifiedIdentity.hashCode()
        result = 31 * result + verifiedAge.hashCode()
        result = 31 * result + verifiedDevice.hashCode()
        result = 31 * result + nationality.hashCode()
        return result
    }

    @Keep
    override fun toString(): String {
        // Leaves both tokens out of the text.
        return "User(memberNumber=$memberNumber, userId='$userId', providerUsers=$providerUsers, gameProfile=$gameProfile, nationality='$nationality', verifiedIdentity=$verifiedIdentity, verifiedAge=$verifiedAge, verifiedDevice=$verifiedDevice)"
    }

    @Keep
    companion object {
        /**
         * Returns null only for JSONException, which covers malformed text or a missing required
         * key.
         */
        @Keep
        fun from(jsonString: String): User? = try {
            User(JSONObject(jsonString))
        } catch (e: JSONException) {
            null
        }

        @JvmStatic
        fun requestLinkAccount(
            user: User,
            context: Context,
            projectKey: String,
            accountType: Int,
            userInfo: Map<String, String>,
            accessToken: String,
            callback: (Result) -> Unit
        ) {

            val gatewayURL = Constants.get("gateway_url", "https://api.gateway.example")
            // An absent "market_game_id" constant is sent as an empty string.
            val marketGameID = Constants.get("market_game_id", "")

            val languageCode = Localization.getLanguageString(context)

            val headers = mutableMapOf<String, String>()
            headers["SDK-Version"] = "2.9.0"
            headers["Game-Version"] = Utils.getAppVersion(context)
            headers["platform-type"] = "MOBILE"
            // Uses the user's stored token for the header. The `accessToken` argument is a
            // separate value that goes into the body.
            user.accessToken.let {
                if (it.isNotEmpty()) {
                    headers["authorization"] = "bearer $it"
                }
            }
            // Sent only when a language string is available.
            languageCode?.let {
                headers["Accept-Language"] = it
            }

            val params = JSONObject().apply {
                this.putIgnoreException("refresh_token", user.refreshToken)

                this.putIgnoreException("market_game_id", marketGameID)
                this.putIgnoreException("account_type", accountType)
                this.putIgnoreException("access_token", accessToken)
                // Falls back to "" when `userInfo` has no "user_id".
                this.putIgnoreException("member_id", userInfo["user_id"] ?: "")

                this.putIgnoreException("link_type", "OLD")
            }

            val resultCallback = LoginCallback(user, context, callback)
            // `projectKey` fills the path, so "abc" gives the gateway URL followed by
            // "/mmember/abc/link_account".
            val url = "$gatewayURL${"/mmember/%s/link_account".format(projectKey)}"

            val request = Request(
                url = url,
                method = HttpMethod.POST,
                body = params.toString().toByteArray(),
                contentType = "application/json",
                headers = headers,
            ).setModule("MemberAuth")
                .setVersion("2.9.0")
            // The response goes to a DispatchLambda built from a LoginCallback, which holds the
            // user, context and callback, together with `userInfo`.
            Network.performRequest(request, false, DispatchLambda(resultCallback, userInfo, 12, false) as (Result, com.fenvozo.base.network.Response?) -> Unit)
        }

        @JvmStatic
        fun logLink(
            context: Context,
            result: Result,
            providerCode: String,
            provider: String?,
            loginEnvironment: String?,
            userinfoReason: String?,
        ) {
            Log.add(
                context,
                LogEvent(
                    "User.link",
                    parameters = JSONObject().apply {
                        putIgnoreException("result", result.toJSONObject())
                        putIgnoreException("provider", providerCode)
                        putIgnoreException("join_method", providerCode)

                        provider?.let {
                            putIgnoreException("list", it)
                        }
                        loginEnvironment?.let {
                            putIgnoreException("login_environment", it)
                        }
                        userinfoReason?.let {
                            putIgnoreException("userinfo_reason", it)
                        }
                    }
                ),
                null
            )
        }

        internal fun deleteFromStorage(context: Context) {
            // The first call caches the preferences in AuthPreferenceCache so later calls reuse
            // them. Both storage helpers use the same file and the "user" key.
            val prefs = AuthPreferenceCache.prefs ?: (context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also {
                AuthPreferenceCache.prefs = it
            })
            prefs.remove(context, "user")
        }

        internal fun getUserFromStorage(context: Context): User? {
            val prefs = AuthPreferenceCache.prefs ?: (context.getSharedPreferences("com.fenvozo.auth", Context.MODE_PRIVATE).also {
                AuthPreferenceCache.prefs = it
            })

            // Returns null both when nothing is stored and when the stored text does not parse, so
            // callers cannot tell those cases apart.
            return prefs.get(context, "user", null)?.let {
                try {
                    User(JSONObject(it))
                } catch (e: JSONException) {
                    null
                }
            }
        }
    }
}
