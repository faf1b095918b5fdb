/*
 * Holds a member's account data (member number, id, linked provider accounts, game profile,
 * verification flags), reads it from JSON and writes it back, and runs link and unlink requests
 * for provider accounts. When Constants.enableGUID is false, setGameProfile and both link methods
 * forward to the user of com.fenvozo.member.auth.Auth's current access token and do not use this
 * object's state. Link flows start with provider.login and pass results to callback objects.
 * unlinkGameChannel, linkGameChannel and linkGameMember build a request body with buildLinkParams
 * and send it through MegaGateway, with headers made from token. Storage goes through AuthHelper
 * under the key "user", and the companion rebuilds a User from stored or given JSON.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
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
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class User {
    var accessTokenChangedListener: ((Any?) -> Unit)? = null

    /**
     * Called at the end of setGameProfile, only on the enableGUID path, after storage and log user
     * info have been updated.
     */
    var gameProfileChangedListener: (() -> Unit)? = null

    internal var refreshToken: String

    @get:Keep
    var deviceRegistrationPolicy: Boolean = false
        private set

    @get:Keep
    var memberNumber: Long = 0L
        private set

    internal var savedGameProfile: GameProfile? = null

    @get:Keep
    val gameProfile: GameProfile?
        get() = savedGameProfile

    /**
     * Assigned by every constructor, so unlike _userId it can be read right after any
     * construction.
     */
    private lateinit var _providerUsers: List<ProviderUser>

    @get:Keep
    val providerUsers: List<ProviderUser>
        get() = _providerUsers

    @get:Keep
    var nationality: String
        private set

    @get:Keep
    var verifiedDevice: Boolean
        private set

    @get:Keep
    var verifiedAge: Boolean = false
        private set

    @get:Keep
    var verifiedIdentity: Boolean = false
        private set

    private lateinit var _userId: String

    @get:Keep
    val userId: String
        get() = _userId

    /**
     * Sent to Gateway.makeHeaders for every unlink and gateway link request. Every constructor
     * leaves it empty, and nothing in this class sets it.
     */
    internal var token: String

    /**
     * Set only by the JSON constructor. saveAtStorage reads it, so that call throws for users
     * built by the other two constructors.
     */
    private lateinit var _jsonObject: JSONObject

    val tag = "User"

    /**
     * Leaves userId unset, so reading it (and toJSONObject, equals, hashCode) throws until it is
     * assigned. providerUsers starts empty, so a refresh that fails can still ask isGuest.
     */
    constructor() {
        this._providerUsers = emptyList()
        this.nationality = ""
        this.verifiedDevice = true
        this.token = ""
        this.refreshToken = ""
    }

    @Keep
    constructor(userId: String, providerUsers: List<ProviderUser>) {
        this.nationality = ""
        this.verifiedDevice = true
        this.token = ""
        this.refreshToken = ""
        this._userId = userId
        this._providerUsers = providerUsers
    }

    @Keep
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {
        this.nationality = ""
        this.verifiedDevice = true
        this.token = ""
        this.refreshToken = ""
        this._jsonObject = jsonObject
        // userId, memberNumber, nationality and verifiedIdentity use the throwing getters, so a
        // missing or mistyped value aborts construction with JSONException. The other flags use
        // opt defaults.
        this._userId = jsonObject.getString("userId")
        this.memberNumber = jsonObject.getLong("memberNumber")

        val providers = mutableListOf<ProviderUser>()
        if (jsonObject.has("providerUsers")) {
            val jsonObjectProvider = jsonObject.getJSONArray("providerUsers")

            // Each entry is re-serialized and parsed by ProviderUser.from. Entries it rejects with
            // null are dropped, so a stored array of three with one bad entry yields two provider
            // users.
            for (i in 0 until jsonObjectProvider.length()) {
                val from = ProviderUser.from(jsonObjectProvider.getJSONObject(i).toString())
                if (from != null) {
                    providers.add(from)
                }
            }
        }
        this._providerUsers = providers
        // A missing key leaves savedGameProfile null. Otherwise it takes whatever GameProfile.from
        // returns for that value's text.
        if (jsonObject.has("gameProfile")) {
            this.savedGameProfile = GameProfile.from(jsonObject.get("gameProfile").toString())
        }
        this.nationality = jsonObject.getString("nationality")
        this.verifiedIdentity = jsonObject.getBoolean("verifiedIdentity")
        this.verifiedAge = jsonObject.optBoolean("verifiedAge", false)
        this.verifiedDevice = jsonObject.optBoolean("verifiedDevice", true)
        this.deviceRegistrationPolicy = jsonObject.optBoolean("deviceRegistrationPolicy", false)
    }

    internal fun saveAtStorage(context: Context) {
        // Writes the JSON given at construction, not toJSONObject(), so a game profile set later
        // does not show up in this stored copy.
        AuthHelper.saveAtStorage(context, "user", _jsonObject.toString())
    }

    @Keep
    fun setGameProfile(context: Context, gameProfile: GameProfile?) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                name = "User.setGameProfile",
                data = mapOf(
                    "context" to context,
                    "game_profile" to gameProfile?.toJSONObject()
                )
            )

            // The old profile's listener is cleared before the swap, so that profile no longer
            // reports changes to this user once it is replaced.
            val beforeGameProfile = this.savedGameProfile

            beforeGameProfile?.propertiesChangedListener = null
            this.savedGameProfile = gameProfile
            val eventObj = JSONObject()
            if (gameProfile != null) {
                eventObj.putIgnoreException("gameProfile", gameProfile.toJSONObject())
            }
            Log.add(context, LogEvent("User.gameProfile", parameters = eventObj), null)
            // A null profile deletes the stored game profile. Otherwise the new profile gets a
            // listener built from it and this user, and is then written to its own storage.
            when (gameProfile) {
                null -> GameProfile.deleteFromStorage(context)
                else -> gameProfile.run {
                    propertiesChangedListener = SaveGameProfileAction(gameProfile, this@User) as (Context) -> Unit
                    saveAtStorage(context)
                }
            }

            Logger.traceWithDefaults(
                name = "User.setLogUserInfo",
                data = mapOf(
                    "context" to context,
                    "game_profile" to gameProfile?.toJSONObject()
                )
            )

            // The shared log user info is edited key by key. When the profile or one of its fields
            // is absent, the key is removed so a value from a previous profile does not carry
            // over.
            val commonUserInfo = com.fenvozo.log.Log.getUserInfo(context)
            if (gameProfile == null) {
                commonUserInfo.remove("character_no")
                commonUserInfo.remove("world_id")
            } else {
                if (gameProfile.characterNumber == null) {
                    commonUserInfo.remove("character_no")
                } else {
                    commonUserInfo.putIgnoreException(
                        "character_no",
                        gameProfile.characterNumber
                    )
                }

                if (gameProfile.world == null) {
                    commonUserInfo.remove("world_id")
                } else {
                    commonUserInfo.putIgnoreException("world_id", gameProfile.world)
                }
            }
            com.fenvozo.log.Log.setUserInfo(context, commonUserInfo)

            // Logger gets a fresh object holding only the keys that have values. The character
            // number is converted to a whole number and sent as a string.
            Logger.setUserInfo(
                JSONObject().apply {
                    gameProfile?.characterNumber?.let {
                        putIgnoreException("character_no", it.toLong().toString())
                    }
                    gameProfile?.world?.let { putIgnoreException("world_id", it) }
                }
            )

            this.gameProfileChangedListener?.invoke()
        } else {
            // With no current access token the safe call does nothing. The profile is converted by
            // passing its JSON text to the member module's GameProfile.from.
            com.fenvozo.member.auth.Auth.getAccessToken()?.user?.setGameProfile(
                context,
                com.fenvozo.member.auth.GameProfile.from(gameProfile?.toJSONObject().toString())
            )
        }
    }

    @Keep
    fun link(activity: Activity, provider: Provider, listener: (Any?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                level = LogLevel.INFO,
                name = "User.link",
                tags = arrayListOf(LogTag.CALL),
                data = mapOf(
                    "activity" to activity,
                    "provider_code" to provider.providerCode
                )
            )

            // Guest status is read before provider login begins and handed to the callback, so the
            // callback sees the state at the time of the call.
            val isBeforeGuest = isGuest
            val result = UserLinkCallback(
                this,
                isBeforeGuest,
                activity,
                provider,
                listener
            )
            // Control continues in ProviderLoginCallback3 once the provider reports a login
            // result, and that callback forwards to UserLinkCallback.
            provider.login(
                activity,
                ProviderLoginCallback3(
                    provider,
                    this,
                    activity,
                    result
                ) as (Result, Map<String, String>) -> Unit
            )
        } else {
            // The listener is wrapped so the member module's Result callback reaches it. Without
            // an access token, nothing is called and the listener never fires.
            com.fenvozo.member.auth.Auth.getAccessToken()?.user?.link(activity, provider, ResultForwarder(listener) as (Result) -> Unit)
        }
    }

    @Keep
    fun link(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: (Any?) -> Unit
    ) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                level = LogLevel.INFO,
                name = "User.link",
                tags = arrayListOf(LogTag.CALL),
                data = mapOf(
                    "activity" to activity,
                    "provider_code" to provider.providerCode,
                    "terms_of_service_list" to list.map { it.sequence }
                )
            )

            val isBeforeGuest = isGuest
            val result = TermsLinkCallback(
                this,
                isBeforeGuest,
                activity,
                provider,
                listener
            )

            //login 메서드 호출 전 map에서 파라미터 값들을 꺼내 저장하고 map에서 삭제한다.
            var birthdayParameter = ""
            var nationParameter = ""
            var emailVerificationToken = ""
            // The work happens on a copy, then provider.map is replaced, so login sees the map
            // without these three keys. A missing or null value becomes "", and a value that is
            // not a String throws ClassCastException here.
            val converter = provider.map.toMutableMap()
            birthdayParameter = converter.remove("birth") as String? ?: ""
            nationParameter = converter.remove("nation") as String? ?: ""
            emailVerificationToken = converter.remove("email_verify_token") as String? ?: ""
            provider.map = converter.toMap()

            // The three removed values travel to ProviderLoginResultHandler in ObjectRef holders
            // together with the terms list, so the handler gets them after login even though the
            // provider map no longer carries them.
            provider.login(
                activity,
                ProviderLoginResultHandler(
                    provider,
                    this,
                    activity,
                    result,
                    list,
                    Ref.ObjectRef<String>().apply { element = birthdayParameter },
                    Ref.ObjectRef<String>().apply { element = nationParameter },
                    Ref.ObjectRef<String>().apply { element = emailVerificationToken }
                )
            )
        } else {
            // Each terms entry is converted through its JSON form, and entries the member module
            // cannot parse are dropped by mapNotNull before linking.
            com.fenvozo.member.auth.Auth.getAccessToken()?.user?.link(
                activity,
                provider,
                list.mapNotNull {
                    com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(
                        it.toJSONObject()
                    )
                },
                ResultPassthrough(listener) as (Result) -> Unit
            )
        }
    }

    @Keep
    fun unlink(context: Context, provider: Provider, listener: (Any?) -> Unit) {
        Logger.traceWithDefaults(
            level = LogLevel.INFO,
            name = "User.unlink",
            tags = arrayListOf(LogTag.CALL),
            data = mapOf(
                "context" to context,
                "provider_code" to provider.providerCode
            )
        )

        val result = UnlinkResultCallback(
            this,
            context,
            provider,
            listener
        )

        val resultForwarder = UnlinkResultForwarder(result)

        // The fallback URL is used only when the auth_sign_url constant is not configured.
        val baseUrl = Constants.get("auth_sign_url", "https://s-api.example")
        val header = Gateway.makeHeaders(context, token)
        val languageString = Localization.getLanguageString(context)

        var userId = ""

        // Picks the provider user id whose code matches the provider. If several match, the last
        // one wins. If none match, an empty id is sent.
        providerUsers.forEach {
            if (it.code == provider.providerCode) {
                userId = it.userId
            }
        }

        val mapParam = mapOf("provider_user_id" to userId, "provider_cd" to provider.providerCode)
        // The false flag places the map under "provider_user". The gateway link methods pass true,
        // which places it under "provider_data".
        val jsonParam = buildLinkParams(false, provider.providerCode, mapParam)

        // The reply goes to LinkResultHandler2, which gets this user and the forwarder wrapping
        // UnlinkResultCallback, so the listener is reached through two layers.
        MegaGateway.unlinkGameChannel(
            context,
            baseUrl,
            header,
            jsonParam,
            languageString,
            LinkResultHandler2(this, context, resultForwarder) as (Result?, Any?) -> Unit
        )
    }

    fun getTermsOfServiceDataListForRegister(
        context: Context,
        listener: (Result, List<TermsOfServiceData>) -> Unit
    ) {
        // The register terms list is fetched with a nullable list result, which TermsListCallback2
        // adapts to the listener's non-null list type.
        TermsOfService.fetchForRegister(context, TermsListCallback2(listener) as (Result, List<TermsOfServiceData>?) -> Unit)
    }

    /**
     * Sends map as provider_data for the given provider to MegaGateway.linkGameChannel and reports
     * through LinkResultCallback. No provider login happens first.
     */
    fun linkGameChannel(context: Context, provider: Provider, map: Map<String, Any?>, listener: (Any?) -> Unit) {
        val baseUrl = Constants.get("auth_sign_url", "https://s-api.example")
        val header = Gateway.makeHeaders(context, token)
        val jsonParam = buildLinkParams(true, provider.providerCode, map)
        val languageString = Localization.getLanguageString(context)
        MegaGateway.linkGameChannel(
            context, baseUrl, header, jsonParam, languageString,
            LinkResultCallback(context, this, listener) as (Result?, Any?) -> Unit
        )
    }

    /**
     * Same request body as linkGameChannel, but sent to linkGameMember and reported through
     * LinkResultHandler.
     */
    fun linkGameMember(context: Context, provider: Provider, map: Map<String, Any?>, listener: (Any?) -> Unit) {
        val baseUrl = Constants.get("auth_sign_url", "https://s-api.example")
        val header = Gateway.makeHeaders(context, token)
        val jsonParam = buildLinkParams(true, provider.providerCode, map)
        val languageString = Localization.getLanguageString(context)
        MegaGateway.linkGameMember(
            context, baseUrl, header, jsonParam, languageString,
            LinkResultHandler(context, this, listener) as (Result?, Any?) -> Unit
        )
    }

    @Keep
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("memberNumber", memberNumber)
        jsonObject.putIgnoreException("userId", userId)

        val jsonObjectProvider = JSONArray()
        providerUsers.forEach { jsonObjectProvider.put(it.toJSONObject()) }
        jsonObject.putIgnoreException("providerUsers", jsonObjectProvider)
        gameProfile?.let { jsonObject.putIgnoreException("gameProfile", it.toJSONObject()) }
        jsonObject.putIgnoreException("nationality", nationality)
        jsonObject.putIgnoreException("verifiedIdentity", verifiedIdentity)
        jsonObject.putIgnoreException("verifiedAge", verifiedAge)
        jsonObject.putIgnoreException("verifiedDevice", verifiedDevice)
        jsonObject.putIgnoreException("deviceRegistrationPolicy", deviceRegistrationPolicy)

        return jsonObject
    }

    @get:Keep
    val isGuest: Boolean
        get() = providerUsers.isEmpty()

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        // The exact class is compared, so an instance of a subclass is never equal to a User.
        if (other == null || other.javaClass != User::class.java)
            return false

        other as User

        // Compares the same nine fields that hashCode mixes in. token, refreshToken and the
        // listeners are left out, so users that differ only in tokens are equal.
        if (this.memberNumber != other.memberNumber)
            return false

        if (this.userId != other.userId)
            return false

        if (this.providerUsers != other.providerUsers)
            return false

        if (this.gameProfile != other.gameProfile)
            return false

        if (this.verifiedIdentity != other.verifiedIdentity)
            return false

        if (this.verifiedAge != other.verifiedAge)
            return false

        if (this.verifiedDevice != other.verifiedDevice)
            return false

        if (this.deviceRegistrationPolicy != other.deviceRegistrationPolicy)
            return false

        if (this.nationality != other.nationality)
            return false

        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Each field is folded in with the usual multiply-by-31 step, in the same order as the
        // equals checks, keeping equal users on equal hashes.
        var result = memberNumber.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + providerUsers.hashCode()
        result = 31 * result + (gameProfile?.hashCode() ?: 0)
        result = 31 * result + verifiedIdentity.hashCode()
        result = 31 * result + verifiedAge.hashCode()
        result = 31 * result + verifiedDevice.hashCode()
        result = 31 * result + deviceRegistrationPolicy.hashCode()
        result = 31 * result + nationality.hashCode()
        return result
    }

    @Keep
    override fun toString(): String {
        return "User(" +
                "memberNumber=" + memberNumber +
                ", userId='" + userId + '\'' +
                ", providerUsers=" + providerUsers +
                ", gameProfile=" + gameProfile +
                ", nationality='" + nationality + '\'' +
                ", verifiedIdentity=" + verifiedIdentity +
                ", verifiedAge=" + verifiedAge +
                ", verifiedDevice=" + verifiedDevice +
                ", deviceRegistrationPolicy=" + deviceRegistrationPolicy +
                ')'
    }

    private fun buildLinkParams(guestLogin: Boolean, providerCode: String, param: Map<String, Any?>): JSONObject {
        // Missing constants become empty strings, so the request is still built and the server
        // decides how to handle it.
        val clientId = Constants.get("market_game_id", "")
        val serviceId = Constants.get("service_id", "")

        return JSONObject().apply {
            putIgnoreException("client_id", clientId)
            putIgnoreException("service_id", serviceId)
            putIgnoreException("provider_cd", providerCode)

            val providerUserInfo = JSONObject()
            // user_id, password and any unknown key go into the provider info object. Only
            // fb_account_list is placed on the outer body instead.
            param.forEach {
                when (it.key) {
                    "user_id" -> {
                        providerUserInfo.putIgnoreException("user_id", it.value)
                    }
                    "password" -> {
                        providerUserInfo.putIgnoreException("password", it.value)
                    }
                    "fb_account_list" -> {
                        try {
                            // The value must be a String holding a JSON array. If it does not
                            // parse, the key is left out silently, but a non-String value throws
                            // ClassCastException, which is not caught here.
                            val json = JSONArray(it.value as String)
                            json.let { listData -> putIgnoreException("fb_account_list", listData) }
                        } catch (e: JSONException) {
                        }
                    }
                    else -> {
                        providerUserInfo.putIgnoreException(it.key, it.value)
                    }
                }
            }

            if (guestLogin) {
                putIgnoreException("provider_data", providerUserInfo)
            } else {
                putIgnoreException("provider_user", providerUserInfo)
            }

            try {
                // The gds constant is parsed as an object, and "{}" is used when it is unset. If
                // it does not parse, gds_info is omitted and the request continues.
                val gds = JSONObject(Constants.get("gds", "{}"))
                putIgnoreException("gds_info", gds)
            } catch (e: JSONException) {
            }
            // Carrier and running platform type are removed from the device info before it is
            // attached to the request body.
            val device = CommonLog.makeDeviceInfo()
            device.remove("carrier")
            device.remove("runningPlatformType")
            putIgnoreException("device_info", device)
        }
    }

    fun addLogEvent(
        context: Context, eventName: String, result: Result,
        code: String, list: String? = null, joinMethod: String? = null, reason: String? = null
    ) {

        // A null list or reason leaves its key out. A null joinMethod is passed straight to
        // putIgnoreException.
        val jsonObj = JSONObject().apply {
            putIgnoreException("result", result.toJSONObject())
            putIgnoreException("provider", code)
            putIgnoreException("join_method", code)
            if (list != null) {
                putIgnoreException("list", list)
            }
            putIgnoreException("login_environment", joinMethod)

            if (reason != null) {
                putIgnoreException("userinfo_reason", reason)
            }
        }
        Log.add(context, LogEvent(eventName, parameters = jsonObj), null)
    }

    @Keep
    companion object {
        @Keep
        fun from(jsonString: String): User? {
            // Returns null only for malformed JSON or a missing required key. Other exceptions
            // from the constructor propagate.
            return try {
                User(JSONObject(jsonString))
            } catch (e: JSONException) {
                null
            }
        }

        internal fun getUserFromStorage(context: Context): User? {
            // Returns null both when nothing is stored under "user" and when the stored text
            // cannot be parsed into a User.
            return AuthHelper.loadFromStorage(context, "user", null)?.let {
                try {
                    User(JSONObject(it))
                } catch (e: JSONException) {
                    null
                }
            }
        }

        internal fun deleteFromStorage(context: Context) {
            AuthHelper.deleteFromStorage(context, "user")
        }
    }
}
