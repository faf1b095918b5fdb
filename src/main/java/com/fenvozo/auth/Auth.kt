/*
 * Holds process-wide auth state in one object: the current access token, the token-refresh,
 * heartbeat and play-time coroutine jobs, and the play-time counters. Most public @Keep entry
 * points check Constants.enableGUID. When it is set, they log a trace and post a task object to
 * ThreadHelper's default thread. When it is not, they forward to com.fenvozo.member.auth.Auth,
 * converting tokens, providers and terms lists through their JSON forms. A successful login ends
 * in setAccessToken, which saves the token, updates log user info (this also starts the play-time
 * timer), restarts the refresh timer and notifies AuthObserver. deleteAccessToken undoes those
 * steps. Request bodies for provider auth and member registration are assembled here from
 * Constants values, device info and the caller's login map.
 */
package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.annotation.Keep
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.NetworkObserver
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Public entry point for auth. When Constants.enableGUID is set, each public call is handled here;
 * otherwise it is forwarded to com.fenvozo.member.auth.Auth, converting arguments and results
 * between the two models.
 */
object Auth {
    /**
     * Domain of every Result built in this object, for example the one from
     * getAuthConfigurationErrorResult.
     */
    @Keep const val Domain = "com.fenvozo.auth"

    const val ModuleName = "Auth"

    const val DefaultServerUrl = "https://api.gameplatform.example"

    const val DefaultGatewayUrl = "https://api.gameplatform.example"

    const val DefaultAuthSignUrl = "https://s-api.gameplatform.example"

    /**
     * Error codes reported under Domain. AuthConfigurationError is paired with Domain in
     * getAuthConfigurationErrorResult.
     */
    @Keep const val AuthConfigurationError = 30001
    @Keep const val UnauthorizedError = 30002
    @Keep const val MaintenanceError = 30003

    @Keep const val AppUpdateError = 30004

    /**
     * Provider type codes. GuestProviderType is compared with joinType in doRegisterMember.
     * EmailProviderType is compared with provider-user and login-history types during withdrawal
     * cleanup.
     */
    const val GuestProviderType = 0
    const val EmailProviderType = 1

    /**
     * The Result is built on the first getUnauthorizedErrorResult call, and that same instance is
     * returned on every later call.
     */
    private val lazyUnauthorizedError = lazy(UnauthorizedResultProvider.INSTANCE)

    const val MarketGameIdKey = "market_game_id"

    /**
     * These names serve both as Constants lookup keys and as JSON field names in request bodies.
     * ServiceIdKey, for example, is read from Constants and then written under the same name.
     * ClientIdKey carries the market game id in requestProviderAuth.
     */
    const val ServerUrlKey = "mega_gateway_url"
    const val GatewayUrlKey = "gateway_url"
    const val AuthSignServerUrlKey = "auth_sign_url"
    const val ServiceIdKey = "service_id"
    const val ClientIdKey = "client_id"
    const val UserIdKey = "user_id"
    const val PasswordKey = "password"
    const val RefreshTokenKey = "refresh_token"
    const val ProviderCodeKey = "provider_cd"
    const val ProviderDataKey = "provider_data"
    const val DeviceInfoKey = "device_info"
    const val GdsInfoKey = "gds_info"



    /**
     * Created on the first forwarded login with a StoveAppProvider and reused afterwards. Each
     * such call merges the caller's map into this shared instance's map, so entries from earlier
     * calls stay unless they are overwritten.
     */
    @Keep
    var memberStoveAppProvider: com.fenvozo.member.auth.StoveAppProvider? = null

    /**
     * Read directly by getAccessToken only when enableGUID is set; otherwise the member module's
     * token is used.
     */
    internal var accessToken: AccessToken? = null

    var isInitialized: Boolean = false
    /**
     * Replaced by runTokenRefreshTimer and cleared by deleteAccessToken and
     * cancelTokenRefreshTimer. AuthLifecycleCallback treats null as "no refresh loop running" when
     * the app returns to the foreground.
     */
    internal var tokenRefreshJob: Job? = null

    /**
     * Sets only the field. Unlike the Context overloads, it does not touch storage, logging,
     * timers, login history or observers.
     */
    fun setAccessToken(accessToken: AccessToken?) {
        this.accessToken = accessToken
    }

    /**
     * Logger.updatePolicy runs first on both paths. A null token clears user info in both log
     * sinks and resets the play-time state. A non-null token starts the play-time timer and builds
     * two user-info objects: one for Log (user_id, token, oauth_type) and one for Logger (guid,
     * provider_code). Both objects also carry character_no and world_id when the game profile has
     * them.
     */
    fun setLogUserInfo(context: Context, accessToken: AccessToken?) { // accessToken == null means logout

        Logger.updatePolicy()

        if (accessToken == null) {
            // remove user info
            Log.setUserInfo(context, JSONObject())
            Logger.setUserInfo(null)
            // These are the same resets as resetGamePlayTime, so the next login starts from zero
            // play time and shows the first-time message again.
            gamePlayTimerJob?.cancel()
            gamePlayTimerJob = null
            showFirstTimeMessage = true
            gamePlayStartTime = 0
            accumulatedPlayTime = 0
            playTimeStatus = 1
        } else {
            runGamePlayTimer(context, accessToken)
            // Only the first provider user marked isLogin is used. When there is none, oauth_type
            // and provider_code are left out.
            val providerUser = accessToken.user.providerUsers.firstOrNull { it.isLogin }
            val userInfoJson = JSONObject()
            userInfoJson.putIgnoreException("user_id", accessToken.user.userId)
            userInfoJson.putIgnoreException("token", accessToken.token)
            providerUser?.let { userInfoJson.putIgnoreException("oauth_type", it.type) }
            accessToken.user.gameProfile?.let {
                it.characterNumber?.let { no -> userInfoJson.putIgnoreException("character_no", no)}
                it.world?.let { id -> userInfoJson.putIgnoreException("world_id", id)}
            }

            Logger.traceWithDefaults(
                name = "Auth.setLogUserInfo",
                data = mapOf("user_info" to userInfoJson)
            )

            Log.setUserInfo(context, userInfoJson)

            val loggerUserInfoJson = JSONObject()
            loggerUserInfoJson.putIgnoreException("guid", accessToken.user.userId)
            providerUser?.code?.let { loggerUserInfoJson.putIgnoreException("provider_code", it)}
            accessToken.user.gameProfile?.let {
                // Logger receives character_no as a string, while the Log object above receives
                // the original value.
                it.characterNumber?.let { no -> loggerUserInfoJson.putIgnoreException("character_no", no.toString())}
                it.world?.let { id -> loggerUserInfoJson.putIgnoreException("world_id", id)}
            }
            Logger.setUserInfo(loggerUserInfoJson)

        }
    }




    /**
     * The token's presence is captured before clearing, so AuthObserver is notified only when a
     * token actually existed. Clearing the log info also stops the play-time timer, and cancelling
     * the refresh job afterwards leaves no loop running for a deleted token.
     */
    fun deleteAccessToken(context: Context) {
        val hasAccessToken = getAccessToken() != null
        accessToken = null
        Logger.traceWithDefaults(
            name = "Auth.deleteAccessToken",
            data = mapOf("context" to context.toString())
        )
        setLogUserInfo(context, null)
        AccessToken.deleteFromStorage(context)

        tokenRefreshJob?.cancel()
        tokenRefreshJob = null

        if (hasAccessToken) {
            AuthObserver.callback()
        }
    }

    /**
     * Does nothing unless isVtcoBuild. In the background, or without a usable token, the timer is
     * stopped, which banks the elapsed seconds. Without a token, the accumulated time and status
     * are also reset. The daily limit comes from daily_play_limit_sec, defaulting to 1800 seconds,
     * and a value of 0 or less disables the timer. Example: return to the foreground with 600
     * seconds banked; the start time is re-stamped and a new coroutine receives the limit.
     */
    internal fun runGamePlayTimer(context: Context, accessToken: AccessToken?) {
        if (!isVtcoBuild()) return
        if (inBackground || accessToken == null || !accessToken.hasToken()) {
            if (accessToken == null || !accessToken.hasToken()) {
                // Reset play time when not logged in
                accumulatedPlayTime = 0
                playTimeStatus = 1
            }
            cancelGamePlayTimer()
            return
        }

        val dailyPlayLimitSec: Int = Constants.get("daily_play_limit_sec", defaultDailyPlayLimitSec)
        if (dailyPlayLimitSec <= 0) {
            cancelGamePlayTimer()
            return
        }

        // Returning here keeps gamePlayStartTime from being re-stamped while counting, which would
        // lose seconds that cancelGamePlayTimer has not banked yet.
        if(gamePlayTimerJob?.isActive == true) {
            return // already running
        }

        gamePlayStartTime = SystemClock.elapsedRealtime()

        // The first-time message is posted to the UI thread once per login session. The flag is
        // set back to true only by logout or resetGamePlayTime.
        if (showFirstTimeMessage) {
            ThreadHelper.runOnUiThread(AuthMessageNotifier.INSTANCE)
            showFirstTimeMessage = false
        }

        gamePlayTimerJob = CoroutineScope(Dispatchers.Default).launch { gamePlayTimerCoroutine(accessToken, dailyPlayLimitSec) }
    }

    private var gamePlayTimerJob: Job? = null

    /**
     * Banks the whole seconds elapsed since gamePlayStartTime into accumulatedPlayTime, using
     * elapsedRealtime so that wall-clock changes have no effect. Zeroing the start time makes a
     * second call add nothing. Example: started at 100000 ms and cancelled at 145500 ms gives
     * 45500 / 1000 = 45 seconds added; the fraction is truncated.
     */
    internal fun cancelGamePlayTimer() {
        if(gamePlayStartTime>0){
            val totalPlayedTimeSec = ((SystemClock.elapsedRealtime() - gamePlayStartTime)/1000).toInt()
            accumulatedPlayTime += totalPlayedTimeSec
            gamePlayStartTime = 0
        }
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
    }

    /**
     * Unlike cancelGamePlayTimer, this discards any in-progress time instead of banking it, then
     * restores the logged-out defaults.
     */
    internal fun resetGamePlayTime() {
        gamePlayTimerJob?.cancel()
        gamePlayTimerJob = null
        showFirstTimeMessage = true
        gamePlayStartTime = 0
        accumulatedPlayTime = 0
        playTimeStatus = 1
    }

    private var heartbeatJob: Job? = null

    /**
     * Cancelling first ensures only one heartbeat loop runs. The interval comes from
     * heartbeat_sec, defaulting to 300 seconds, and the loop keeps the given context.
     */
    fun runHeartbeatTimer(context: Context) {
        cancelHeartbeatTimer()
        val heartbeatIntervalSec: Int = Constants.get("heartbeat_sec", 300)
        heartbeatJob = CoroutineScope(Dispatchers.Default).launch { heartbeatLoopCoroutine(heartbeatIntervalSec, context) }
    }

    /**
     * Safe to call when no heartbeat is running; the field is cleared only if a job existed.
     */
    internal fun cancelHeartbeatTimer() {
        heartbeatJob?.let {
            it.cancel()
            heartbeatJob = null
        }
    }

    fun cancelTokenRefreshTimer() {
        tokenRefreshJob?.let {
            it.cancel()
            tokenRefreshJob = null
        }
    }

    /**
     * Maps the environment constant to a service id. Any value not listed, including a missing
     * constant, falls through to the live id.
     */
    fun getEnvironmentServiceId(): String {
        val environment: String = Constants.get("environment", "live") // live, dev, qa, qa2, sandbox
        return when(environment) {
            "sandbox" -> "222"
            "qa", "qa2" -> "274"
            "dev" ->       "Stove"
            else ->        "10" // "live"
        }
    }

    /**
     * Keeps only agreed terms whose serviceId equals the configured ServiceIdKey constant.
     * Example: sequence 3 (agreed, same service), 5 (not agreed) and 7 (agreed, another service)
     * produce terms_nos [3]. An empty input list still yields the full object, with an empty
     * terms_nos array.
     */
    fun makeGameTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
/*
    service_type: must "stove.game_id"
    service_id: Client Service Id of the game
    viewarea_id: Viewarea id information - For analysis purpose only
    platform: must "MOBILE"
    terms_nos: 약관 시퀀스 리스트
    nation: Nation's countryCode(ISO CODE-3166) information
    ip: Device's IP address
*/
        val currentServiceId: String = Constants.get(ServiceIdKey, "")
        val nation: String = Constants.get("nation", "")
        val ip: String = Constants.get("ip", "")
        val termsNos = JSONArray()
        termsOfServiceList.forEach {
            if (it.isAgreed && currentServiceId == it.serviceId) termsNos.put(it.sequence)
        }

        val termsOfServiceJson = JSONObject()
        termsOfServiceJson.putIgnoreException("service_type", "stove.game_id")
        termsOfServiceJson.putIgnoreException("service_id", currentServiceId)
        termsOfServiceJson.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
        termsOfServiceJson.putIgnoreException("platform", "MOBILE")
        termsOfServiceJson.putIgnoreException("terms_nos", termsNos)
        termsOfServiceJson.putIgnoreException("nation", nation)
        termsOfServiceJson.putIgnoreException("ip", ip)
        return termsOfServiceJson
    }

    /**
     * Same shape as makeGameTermsOfServiceList, but terms are matched against
     * getEnvironmentServiceId and that id is written as service_id. The id is re-derived for each
     * element and again for the field.
     */
    fun makeStoveTermsOfServiceList(termsOfServiceList: List<TermsOfServiceData>): JSONObject {
/*
    service_type: must "stove.game_id"
    service_id: Service Id of the current environment
    viewarea_id: Viewarea id information - For analysis purpose only
    platform: must "MOBILE"
    terms_nos: 약관 시퀀스 리스트
    nation: Nation's countryCode(ISO CODE-3166) information
    ip: Device's IP address
*/
        val nation: String = Constants.get("nation", "")
        val ip: String = Constants.get("ip", "")
        val termsNos = JSONArray()
        termsOfServiceList.forEach {
            if (it.isAgreed && getEnvironmentServiceId() == it.serviceId) termsNos.put(it.sequence)
        }

        val termsOfServiceJson = JSONObject()
        termsOfServiceJson.putIgnoreException("service_type", "stove.game_id")
        termsOfServiceJson.putIgnoreException("service_id", getEnvironmentServiceId())
        termsOfServiceJson.putIgnoreException("viewarea_id", Constants.get("viewarea_id", ""))
        termsOfServiceJson.putIgnoreException("platform", "MOBILE")
        termsOfServiceJson.putIgnoreException("terms_nos", termsNos)
        termsOfServiceJson.putIgnoreException("nation", nation)
        termsOfServiceJson.putIgnoreException("ip", ip)
        return termsOfServiceJson
    }

    /**
     * Parameters are built only when a result or memberNumber is given. With a result, each
     * non-null optional field is added. Without a result, only memberNumber is kept, so provider,
     * loginType and the other optional values are dropped. With neither, the event is sent with
     * null parameters. flushLogs is handed to the completion callback.
     */
    fun addAuthLog(
        context: Context,
        eventName: String,
        result: Result? = null,
        memberNumber: Long? = null,
        provider: String? = null,
        flushLogs: Boolean = false,
        loginType: String? = null,
        additionalParameters: JSONObject? = null,
        joinMethod: String? = null,
        version: String? = null,
        loginEnvironment: String? = null,
    ) {
        var parameters: JSONObject? = null
        if (result != null) {
            parameters = JSONObject()
            parameters.putIgnoreException("result", result.toJSONObject())
            if (memberNumber != null) parameters.putIgnoreException("memberNumber", memberNumber)
            if (provider != null) parameters.putIgnoreException("provider", provider)
            if (loginType != null) parameters.putIgnoreException("login_type", loginType)
            if (joinMethod != null) parameters.putIgnoreException("join_method", joinMethod)
            if (version != null) parameters.putIgnoreException("version", version)
            if (loginEnvironment != null) parameters.putIgnoreException("login_environment", loginEnvironment)
        } else if (memberNumber != null) {
            parameters = JSONObject()
            parameters.putIgnoreException("memberNumber", memberNumber)
        }
        Log.add(context, LogEvent(eventName, parameters = parameters, additionalParameters = additionalParameters), FlushLogOnResult(flushLogs, context) as (JSONObject?) -> Unit)
    }

    @Keep
    @JvmStatic
    fun initialize(activity: Activity, listener: (result: Result?) -> Unit) {
        // The initializer receives the application context for long-lived work and the activity
        // separately. This overload passes null as the version.
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.initialize",
                arrayListOf(LogTag.CALL),
                mapOf("activity" to activity)
            )
            val context = activity.applicationContext
            ThreadHelper.runOnDefaultThread(
                AuthInitializer(
                    context,
                    InitializeAuthCallback(
                        activity,
                        listener
                    ),
                    this,
                    null,
                    activity
                ) as () -> Unit
            )
        } else {
            com.fenvozo.member.auth.Auth.initialize(activity, InitializeCallback(activity, listener) as (Result) -> Unit)
        }
    }

    @Keep
    @JvmStatic
    fun initialize(activity: Activity, version: String, listener: (result: Result?) -> Unit) {
        // Same as the single-listener overload, except the version goes both to AuthInitializer
        // and to the callback that reports the result.
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.initialize",
                arrayListOf(LogTag.CALL),
                mapOf("activity" to activity, "version" to version)
            )
            val context = activity.applicationContext
            ThreadHelper.runOnDefaultThread(
                AuthInitializer(
                    context,
                    InitializeAuthWithGameId(
                        activity,
                        version,
                        listener
                    ),
                    this,
                    version,
                    activity
                ) as () -> Unit
            )
        } else {
            com.fenvozo.member.auth.Auth.initialize(activity, version, InitializeCallback2(activity, listener) as (Result) -> Unit)
        }
    }

    /**
     * Only successful results reach InitializeObserver; failures cause no notification here.
     */
    fun initializeCallback(activity: Activity, result: Result) {
        if (result.isSuccessful) {
            InitializeObserver.callback(activity)
        }
    }

    /**
     * Registers on the Application, so every activity's start and stop is observed. Each call adds
     * another callback instance, so calling this twice duplicates the foreground and background
     * handling.
     */
    fun setLifecycleCallback(activity: Activity) {
        val context = activity.applicationContext
        activity.application.registerActivityLifecycleCallbacks(AuthLifecycleCallback(context))
    }

    /**
     * On network changes reported by NetworkObserver, the token refresh timer is cancelled.
     */
    fun setNetworkObserver() {
        NetworkObserver.observe(CancelTokenRefreshTimerAction.INSTANCE as () -> Unit)
    }

    /**
     * Reads the manifest meta-data entry. Returns null when the application has no meta-data
     * bundle or the key is absent.
     */
    fun getZone(context: Context): String? {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return applicationInfo.metaData?.getString("com.fenvozo.environment")
    }

    /**
     * Returns null when update_config is empty or not valid JSON. Parse errors are swallowed.
     */
    fun getAppUpdate(): JSONObject? {
        val updateConfig: String = Constants.get("update_config", "")
        if (updateConfig.isNotEmpty()) {
            try {
                return JSONObject(updateConfig)
            } catch (e: JSONException) {
            }
        }
        return null
    }

    // 1: enforced update, 2: other update, 3: no update information
    fun getAppVersionStatus(appUpdate: JSONObject?): Int {
        if (appUpdate != null) {
            try {
                return if (appUpdate.getString("update_type") == "ENFORCE_UPDATE") 1 else 2
            } catch (e: JSONException) {
            }
        }
        return 3
    }

    fun getAuthConfigurationErrorResult(message: String): Result {
        return Result(Domain, AuthConfigurationError, message)
    }

    /**
     * An empty maintenance_config calls the listener synchronously on the caller's thread with
     * false and no network request. Otherwise the white-list lookup runs for this device, and the
     * final decision is made in the wrapped callbacks, which hold the config string.
     */
    fun checkMaintenance(context: Context, listener: (isMaintenance: Boolean, config: String?) -> Unit) {
        val maintenanceConfig: String = Constants.get("maintenance_config", "")
        if (maintenanceConfig.isEmpty()) {
            listener(false, maintenanceConfig)
        } else {
            val maintenanceCallback = MaintenanceCheckCallback(listener, maintenanceConfig)
            val serverUrl: String = Constants.get(ServerUrlKey, DefaultServerUrl)
            val headers = mapOf("Accept-Language" to Localization.getLanguageString(context))
            val deviceId = Utils.getDeviceId(context)
            val serviceId: String = Constants.get(ServiceIdKey, "")
            MegaGateway.fetchWhiteListUser(serverUrl, serviceId, deviceId, headers, WhiteListUserCallback(maintenanceCallback))
        }
    }

    @Keep
    @JvmStatic
    fun setAccessToken(context: Context, accessToken: AccessToken) {
        // The change listener is attached before saving. The field must be set before
        // runTokenRefreshTimer, because in this mode that method reads the token back through
        // getAccessToken and would otherwise see the previous token or none.
        if (Constants.enableGUID) {
            accessToken.accessTokenChangedListener = AccessTokenSetAction(context) as () -> Unit
            accessToken.saveAtStorage(context)
            setLogUserInfo(context, accessToken)
            this.accessToken = accessToken
            runTokenRefreshTimer(context)
            addLoginHistory(context, accessToken)
            AuthObserver.callback()
        } else {
            com.fenvozo.member.auth.Auth.setAccessToken(context, com.fenvozo.member.auth.AccessToken(accessToken.toJSONObject()))
        }
    }

    /**
     * Always takes the local path, with no enableGUID check. When notifyLogin is false, the login
     * history and the AuthObserver notification are skipped, while storage, logging and the
     * refresh timer are still updated.
     */
    fun setAccessToken(context: Context, accessToken: AccessToken, notifyLogin: Boolean) {
        accessToken.accessTokenChangedListener = AccessTokenSetAction(context) as () -> Unit
        accessToken.saveAtStorage(context)
        setLogUserInfo(context, accessToken)
        this.accessToken = accessToken
        runTokenRefreshTimer(context)
        if (notifyLogin) {
            addLoginHistory(context, accessToken)
            AuthObserver.callback()
        }
    }

    /**
     * Guests are skipped. Each provider user marked isLogin gets its own history entry, and all
     * entries share the token's refresh token and member number.
     */
    fun addLoginHistory(context: Context, accessToken: AccessToken){
        if (!accessToken.user.isGuest) {
            accessToken.user.providerUsers.forEach {
                if (it.isLogin) {
                    AccessToken.addLoginHistory(context, LoginHistory(it.type, accessToken.refreshToken, it.email, accessToken.user.memberNumber, it.isMain))
                }
            }
        }
    }

    /**
     * Acts only when the current token has an email provider user. The return inside the inline
     * forEach exits the whole method, so at most one matching history entry is deleted. With no
     * current token, nothing happens.
     */
    fun deleteLoginHistoriesForWithdrawal(context: Context) {
        var hasEmailProvider = false
        getAccessToken()?.user?.providerUsers?.forEach {
            if (it.type == EmailProviderType) hasEmailProvider = true
        }
        if (hasEmailProvider) {
            AccessToken.getLoginHistories(context).forEach { history ->
                if (history.providerType == EmailProviderType && history.memberNumber == getAccessToken()?.user?.memberNumber) {
                    AccessToken.deleteLoginHistories(context, listOf(history))
                    return
                }
            }
        }
    }

    @Keep
    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.login",
                arrayListOf(LogTag.CALL),
                mapOf("activity" to activity, "provider_code" to provider.providerCode)
            )
            val loginCallback = LoginCallback(
                activity,
                provider,
                listener
            )
            ThreadHelper.runOnDefaultThread(
                ProviderLoginStarter(
                    activity,
                    loginCallback,
                    provider
                ) as () -> Unit
            )
        } else {
            // A StoveAppProvider is replaced by the shared member-module instance, with the
            // caller's map entries laid over the existing ones (the caller's keys win). The result
            // callback still receives the original provider.
            val newProvider = if (provider is StoveAppProvider) {
                val oldMap = provider.map
                if (memberStoveAppProvider == null) memberStoveAppProvider = com.fenvozo.member.auth.StoveAppProvider()
                memberStoveAppProvider!!.apply {
                    if (oldMap != null) {
                        val map = this.map.toMutableMap()
                        map.putAll(oldMap)
                        this.map = map
                    }
                }
            } else provider
            com.fenvozo.member.auth.Auth.login(activity, newProvider, ProviderLoginResultCallback(provider, listener) as (Result, com.fenvozo.member.auth.AccessToken?) -> Unit) }
    }

    @Keep
    @JvmStatic
    fun register(activity: Activity, provider: Provider, list: List<TermsOfServiceData>, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.register",
                arrayListOf(LogTag.CALL),
                mapOf(
                    "activity" to activity,
                    "provider_code" to provider.providerCode,
                    "terms_of_service_list" to list.map { it.sequence }
                )
            )
            ThreadHelper.runOnDefaultThread(
                ProviderLoginAction(
                    provider,
                    activity,
                    RegisterResultHandler(
                        activity,
                        provider,
                        listener
                    ),
                    list
                )
            )
        } else {
            // Terms are converted through JSON. Any entry for which from returns null is dropped
            // silently.
            val memberTermsOfServiceList = ArrayList<com.fenvozo.member.auth.termsofservice.TermsOfServiceData>()
            list.forEach {
                com.fenvozo.member.auth.termsofservice.TermsOfServiceData.from(it.toJSONObject())?.let { member -> memberTermsOfServiceList.add(member) }
            }
            com.fenvozo.member.auth.Auth.register(activity, provider, memberTermsOfServiceList, MemberTokenCallbackAdapter(listener) as (Result, com.fenvozo.member.auth.AccessToken?) -> Unit)
        }
    }

    /**
     * The market game id is sent as the client id. requestProviderAuth calls the handler
     * synchronously with the built body, and the handler receives the auth-sign URL and the isLink
     * flag.
     */
    fun login(context: Context, provider: Provider, providerLoginMap: Map<String, String>, isLink: Boolean = false, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        val gameMarketId: String = Constants.get(MarketGameIdKey, "")
        val serviceId: String = Constants.get(ServiceIdKey, "")
        val authSignUrl: String = Constants.get(AuthSignServerUrlKey, DefaultAuthSignUrl)

        requestProviderAuth(gameMarketId, serviceId, provider.providerCode, providerLoginMap, LoginRequestBodyHandler(isLink, context, authSignUrl, listener) as (JSONObject) -> Unit)

    }

    /**
     * Same body as the login path. The language string is taken here and passed to the register
     * handler with the terms list.
     */
    fun doRegisterGUID(context: Context, provider: Provider, providerLoginMap: Map<String, String>, termsOfServiceList: List<TermsOfServiceData>, listener: (result: Result?, accessToken: AccessToken?) -> Unit) {
        val authSignUrl: String = Constants.get(AuthSignServerUrlKey, DefaultAuthSignUrl)
        val gameMarketId: String = Constants.get(MarketGameIdKey, "")
        val serviceId: String = Constants.get(ServiceIdKey, "")
        val lang = Localization.getLanguageString(context)

        requestProviderAuth(gameMarketId, serviceId, provider.providerCode, providerLoginMap, RegisterRequestBodyHandler(provider, termsOfServiceList, context, authSignUrl, lang, listener) as (JSONObject) -> Unit)
    }

    @Keep
    @JvmStatic
    fun logout(context: Context) {
        // The guest trace runs in both modes. In this mode, addAuthLog runs before
        // deleteAccessToken so the member number can still be read.
        getAccessToken()?.let { token ->
            if (token.user.isGuest) {
                Logger.traceWithDefaults(
                    LogLevel.INFO,
                    "Auth.guestLogout",
                    data = mapOf("member_number" to getAccessToken()?.user?.memberNumber)
                )
            }
        }
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.logout",
                data = mapOf("context" to context.toString())
            )
            addAuthLog(context, "logout", memberNumber = getAccessToken()?.user?.memberNumber)
            deleteAccessToken(context)
        } else {
            com.fenvozo.member.auth.Auth.logout(context)
        }
    }

    @Keep
    @JvmStatic
    fun getAccessToken(): AccessToken? {
        return if (Constants.enableGUID) {
            accessToken
        } else {
            val memberAccessToken = com.fenvozo.member.auth.Auth.getAccessToken()
            if (memberAccessToken != null) {
                AccessToken(memberAccessToken.toJSONObject())
            } else null
        }
    }

    @Keep
    @JvmStatic
    fun setPlayTimeListener(context: Context, listener: (message: String?) -> Unit) {
        if (Constants.enableGUID) {
            // The listener is only stored here; it is invoked from the play-time flow.
            playTimeListener = listener
        } else {
            com.fenvozo.member.auth.Auth.setPlayTimeListener(context, listener)
        }
    }

    @Keep
    @JvmStatic
    fun activateAccount(context: Context, memberNumber: Long, token: String, listener: (result: Result?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.activateAccount",
                arrayListOf(LogTag.CALL),
                mapOf(
                    "context" to context.toString(),
                    "member_number" to memberNumber,
                    "token" to token
                )
            )
            ThreadHelper.runOnDefaultThread(
                WakeupRequest(
                    context,
                    token,
                    memberNumber,
                    ActivateAccountCallback(
                        context,
                        memberNumber,
                        listener
                    )
                ) as () -> Unit
            )
        } else {
            com.fenvozo.member.auth.Auth.activateAccount(context, memberNumber, token, ResultDelegate(listener))
        }
    }

    @Keep
    @JvmStatic
    fun withdraw(context: Context, listener: (result: Result?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.withdraw",
                arrayListOf(LogTag.CALL),
                mapOf("context" to context.toString())
            )
            ThreadHelper.runOnDefaultThread(
                WithdrawalRequest(
                    context,
                    WithdrawCallback(
                        context,
                        listener
                    )
                ) as () -> Unit
            )
        } else {
            com.fenvozo.member.auth.Auth.withdraw(context, ResultRelay2(listener) as (Result) -> Unit)
        }
    }

    @Keep
    @JvmStatic
    fun checkGameWithdraw(context: Context, listener: (result: Result?) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Auth.checkGameWithdraw",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context.toString())
        )
        ThreadHelper.runOnDefaultThread(
            GameWithdrawChecker(
                context,
                RequestCallback(
                    context,
                    listener
                )
            )
        )
    }

    @Keep
    @JvmStatic
    fun cancelGameWithdraw(context: Context, listener: (result: Result?) -> Unit) {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Auth.cancelGameWithdraw",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context.toString())
        )
        ThreadHelper.runOnDefaultThread(CancelWithdrawAction(context, CancelGameWithdrawCallback(context, listener)))
    }

    @Keep
    @JvmStatic
    fun cancelWithdrawal(context: Context, token: String, listener: (result: Result?) -> Unit) {
        if (Constants.enableGUID) {
            Logger.traceWithDefaults(
                LogLevel.INFO,
                "Auth.cancelWithdrawal",
                arrayListOf(LogTag.CALL),
                mapOf("context" to context.toString(), "token" to token)
            )
            ThreadHelper.runOnDefaultThread(
                ViewPopupTask(
                    context,
                    token,
                    CancelWithdrawalCallback(
                        context,
                        listener
                    ) as (Result) -> Unit
                )
            )
        } else {
            com.fenvozo.member.auth.Auth.cancelWithdrawal(context, token, ResultPassthrough3(listener) as (Result) -> Unit)
        }
    }

    /**
     * Builds the provider authentication request body
     *
     * @param clientId Client requesting authentication
     * @param serviceId Service ID
     * @param providerCode 공급자 타입
     * @param userInfoMap Provider login data
     * @param onSuccessCallback Receives the built request body
     */
    private fun requestProviderAuth(clientId: String, serviceId: String, providerCode: String, userInfoMap: Map<String, String>, onSuccessCallback: (requestBody: JSONObject) -> Unit) {
        // Nothing is sent from here. The body is handed straight to onSuccessCallback on the
        // caller's thread.
        val requestBody = JSONObject()
        requestBody.putIgnoreException(ClientIdKey, clientId)
        requestBody.putIgnoreException(ServiceIdKey, serviceId)
        requestBody.putIgnoreException(ProviderCodeKey, providerCode)
        val deviceInfo = CommonLog.makeDeviceInfo()
        // carrier and runningPlatformType are removed from the device info before it is attached.
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        requestBody.putIgnoreException(DeviceInfoKey, deviceInfo)
        // An unparsable gds constant leaves gds_info out rather than failing the request.
        try {
            val gdsJson = JSONObject(Constants.get("gds", "{}"))
            requestBody.putIgnoreException(GdsInfoKey, gdsJson)
        } catch (e: JSONException) {
        }

        val providerDataJson = JSONObject()
        // user_id and password go into provider_data under the same names. Captcha-Token and
        // fb_account_list go to the top level, and a malformed fb_account_list is dropped. Every
        // other key goes into provider_data. Example: user_id=a, password=b, Captcha-Token=t
        // yields provider_data {user_id, password} plus a top-level Captcha-Token.
        for ((key, value) in userInfoMap) {
            when (key) {
                "user_id" -> {
                    providerDataJson.putIgnoreException(UserIdKey, value)
                }
                "password" -> {
                    providerDataJson.putIgnoreException(PasswordKey, value)
                }
                "Captcha-Token" -> {
                    requestBody.putIgnoreException(key, value)
                }
                "fb_account_list" -> {
                    try {
                        requestBody.putIgnoreException("fb_account_list", JSONArray(value))
                    } catch (e: JSONException) {
                    }
                }
                else -> {
                    providerDataJson.putIgnoreException(key, value)
                }
            }
        }
        requestBody.putIgnoreException(ProviderDataKey, providerDataJson)

        onSuccessCallback(requestBody)
    }

    @Keep
    fun getUnauthorizedErrorResult(): Result {
        return lazyUnauthorizedError.value
    }

    /**
     * A successful result yields an object with only event_tag; a failed one yields null.
     */
    fun getAdditionalParameters(result: Result): JSONObject? {
        return if (result.isSuccessful) {
            val additionalParameters = JSONObject()
            additionalParameters.putIgnoreException("event_tag", "stove_mobile_sdk")
            additionalParameters
        } else null
    }

    /**
     * Any running loop is cancelled first. A new one starts only when a token exists and hasToken
     * is true. The return inside the inline let exits the method, leaving no loop running.
     */
    fun runTokenRefreshTimer(context: Context) {
        tokenRefreshJob?.let {
            it.cancel()
            tokenRefreshJob = null
        }
        getAccessToken()?.let { token ->
            if(!token.hasToken()){
                return
            }
            tokenRefreshJob = CoroutineScope(Dispatchers.Default).launch { tokenRefreshLoopCoroutine(context) }
        }
    }

    @Keep
    fun setPlayTimeMessage(firstTimeMessage: String, timeMessage: String){
        if (Constants.enableGUID) {
            this.firstTimeMessage = firstTimeMessage
            this.timeMessage = timeMessage
        } else {
            com.fenvozo.member.auth.Auth.setPlayTimeMessage(firstTimeMessage, timeMessage)
        }
    }

    /**
     * Set by AuthLifecycleCallback; runGamePlayTimer refuses to start while it is true.
     */
    internal var inBackground: Boolean = false
    /**
     * Reset to 1 on logout, on resetGamePlayTime, and whenever the timer finds no usable token.
     */
    @JvmField var playTimeStatus = 1
    @JvmField var playTimeListener: ((message: String?) -> Unit)? = null
    /**
     * Zero means the timer is not counting; cancelGamePlayTimer banks time only when this is above
     * zero.
     */
    @JvmField var gamePlayStartTime:Long = 0L
    private var showFirstTimeMessage = true
    internal val defaultDailyPlayLimitSec:Int = 30 * 60 // 30 min
    @JvmField var accumulatedPlayTime:Long = 0 //seconds

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var zone: String

    internal var timeMessage: String = ""
    @JvmField var firstTimeMessage: String = ""

    @Keep
    @JvmStatic
    fun isVtcoBuild():Boolean {
        // True only when service_region equals "vn". The default "global" gives false, which
        // disables the play-time timer.
        return Constants.get("service_region", "global") == "vn"
    }

    /**
     * Builds a registration body and sends it to the auth-sign URL; the listener receives the
     * result. Unlike requestProviderAuth, user_id is renamed to member_id and every other login
     * key goes to the top level. terms_agree holds the environment-level terms object first, then
     * the game terms object. Example: joinType GuestProviderType with a birth date and a nation
     * omits both the birth and the nation fields.
     */
    fun doRegisterMember(context: Context, joinType: Int, providerLoginMap: Map<String, String>, termsOfServiceList: List<TermsOfServiceData>,
                                 birth: String, nation: String, emailVerifyToken: String, listener: ((result: Result?, token: String?) -> Unit)) {
        val authSignUrl: String = Constants.get(AuthSignServerUrlKey, DefaultAuthSignUrl)
        val lang = Localization.getLanguageString(context)
        val headers = Gateway.makeHeaders(context, language = lang)
        val requestBody = JSONObject()

        requestBody.putIgnoreException("game_version", Utils.getAppVersion(context))
        requestBody.putIgnoreException("join_type", joinType)
        requestBody.putIgnoreException(MarketGameIdKey, Constants.get(MarketGameIdKey, ""))
        for ((key, value) in providerLoginMap) {
            when (key) {
                "user_id" -> requestBody.putIgnoreException("member_id", value)
                "password" -> requestBody.putIgnoreException("password", value)
                "Captcha-Token" -> requestBody.putIgnoreException(key, value)
                "fb_account_list" -> {
                    try {
                        requestBody.putIgnoreException("fb_account_list", JSONArray(value))
                    } catch (e: JSONException) { }
                }
                else -> requestBody.putIgnoreException(key, value)
            }
        }

        requestBody.putIgnoreException(ServiceIdKey, Constants.get(ServiceIdKey, ""))

        val termsAgreeJsonArray = JSONArray()
        val stoveTos = makeStoveTermsOfServiceList(termsOfServiceList)
        termsAgreeJsonArray.put(stoveTos)

        val gameTos = makeGameTermsOfServiceList(termsOfServiceList)
        termsAgreeJsonArray.put(gameTos)
        requestBody.putIgnoreException("terms_agree", termsAgreeJsonArray)

        // Birth is sent only for non-guest joins with a non-empty value.
        if (joinType != GuestProviderType) {
            if (birth.isNotEmpty()) {
                requestBody.putIgnoreException("birth", birth)
            }
        }

        if (emailVerifyToken.isNotEmpty()) {
            requestBody.putIgnoreException("email_verify_token", emailVerifyToken)
        }

        //add gds_info
        try {
            val gdsJson = JSONObject(Constants.get("gds", "{}"))
            gdsJson.putIgnoreException("lang", lang)
            if (joinType != GuestProviderType) {
                if (nation.isNotEmpty()) {
                    gdsJson.put("is_default", false)
                    gdsJson.put("nation", nation)
                }
            }
            requestBody.putIgnoreException(GdsInfoKey, gdsJson)
        } catch (e: JSONException) { }

        //add device_info
        val deviceInfo = CommonLog.makeDeviceInfo()
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        requestBody.putIgnoreException(DeviceInfoKey, deviceInfo)

        MegaGateway.gameMember(authSignUrl, headers, requestBody, ResultOnlyCallback(listener) as (Result?) -> Unit)
    }
}
