/*
 * Holds the member module's sign-in state in one singleton: the current AccessToken, the coroutine
 * jobs for token refresh, heartbeat and play time, and the counters behind the play timer. The
 * public entry points write a trace and pass a task object to ThreadHelper.runOnDefaultThread, so
 * their results reach the caller later through listener wrappers. Every token change goes through
 * updateUserInfo and then restartAccessTokenJob, which reads the stored field. The two request
 * builders combine Constants configuration with caller maps into JSON bodies for a callback or for
 * Network.performRequest.
 */
package com.fenvozo.member.auth

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import androidx.annotation.Keep
import app.webview.MemberActionCallback
import app.webview.ViewAuthCallback
import app.dispatch.RestrictFetchCallback
import app.dispatch.DispatchLambda2
import logging.StartupTask
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.base.util.Utils
import com.fenvozo.log.CommonLog
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent
import com.fenvozo.member.auth.termsofservice.TermsOfServiceData
import app.dispatch.ApiTask
import app.dispatch.CallbackTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Public API for account authentication and management.
 */
object Auth {

    @Keep
    const val AuthConfigurationError: Int = 30001

    @Keep
    const val UnauthorizedError: Int = 30002

    @Keep
    const val MaintenanceError: Int = 30003

    @Keep
    const val AppUpdateError: Int = 30004

    @Keep
    const val Domain: String = "com.fenvozo.auth"

    /**
     * Public flag that nothing in this object reads or writes.
     */
    @JvmField var isInitialized: Boolean = false

    /**
     * Token refresh coroutine; replaced by restartAccessTokenJob and cleared by
     * cancelAccessTokenJob, so at most one is kept here at a time.
     */
    @JvmField internal var accessTokenJob: Job? = null

    @JvmField internal var heartbeatJob: Job? = null

    /**
     * When true, updatePlayTimer stops the timer even for a valid token, but keeps the accumulated
     * seconds.
     */
    @JvmField internal var playTimerPaused: Boolean = false

    internal var playTimeJob: Job? = null

    @JvmField var playTimeListener: PlayTimeListener? = null

    /**
     * Elapsed-realtime start of the current play segment; 0 means no segment is being timed, which
     * stopPlayTimer uses to avoid adding the same span twice.
     */
    internal var playTimeStartMillis: Long = 0L

    /**
     * Whole seconds from finished segments. A missing token in updatePlayTimer or a null token in
     * updateUserInfo resets it to 0.
     */
    internal var accumulatedPlayTimeSec: Long = 0L

    @JvmField
    var accessToken: AccessToken? = null

    /**
     * Built once on first read of unauthorizedErrorResult; every later read returns the same
     * Result instance.
     */
    private val unauthorizedErrorResultLazy = lazy(AuthActionHandler.unauthorizedAction as () -> Result)

    internal var playTimeRetryCount: Int = 1

    /**
     * 30 * 60 = 1800 seconds, used when Constants has no daily_play_limit_sec.
     */
    internal val DEFAULT_DAILY_PLAY_LIMIT_SEC = 30 * 60

    /**
     * True means the first play-time message has not yet been posted for this sign-in;
     * updatePlayTimer clears it after posting, and updateUserInfo(null) sets it back.
     */
    internal var firstPlayTimeMessageShown: Boolean = true

    internal var timeMessage: String = ""

    @JvmField var firstTimeMessage: String = ""

    /**
     * True only when the service_region constant equals the literal checked here; with the key
     * absent the default "global" makes this false, and the play-timer code then does nothing.
     */
    @Keep
    @JvmStatic
    fun isVtcoBuild(): Boolean =
        Constants.get("service_region", "global") == "vn"

    /**
     * Sign in with a [Provider].
     */
    @Keep
    @JvmStatic
    fun login(activity: Activity, provider: Provider, listener: ResultAndAccessTokenListener) {
        // Only the provider code is traced, not the whole provider.
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.login",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity, "provider_code" to provider.providerCode)
        )

        // The 0 passed here is the only difference from the wrapper built in register, which
        // passes 1.
        val wrappedListener = LoginResultHandler2(activity, provider, listener, 0)
        ThreadHelper.runOnDefaultThread(ApiTask(activity, wrappedListener, provider, 15) as () -> Unit)
    }

    @Keep
    @JvmStatic
    fun register(
        activity: Activity,
        provider: Provider,
        list: List<TermsOfServiceData>,
        listener: ResultAndAccessTokenListener
    ) {
        // Only the sequence numbers of the terms are traced, not the term objects.
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.register",
            arrayListOf(LogTag.CALL),
            mapOf(
                "activity" to activity,
                "provider_code" to provider.providerCode,
                "terms_of_service_list" to list.map { it.sequence }
            )
        )

        val wrappedListener = LoginResultHandler2(activity, provider, listener, 1)
        ThreadHelper.runOnDefaultThread(CallbackTask(provider, activity, wrappedListener, list, 2) as () -> Unit)
    }

    @Keep
    @JvmStatic
    fun initialize(activity: Activity, listener: ResultListener) {
        // The task gets the application context for long-lived work as well as the activity
        // itself.
        Logger.trace(LogLevel.INFO, "MemberAuth.initialize", arrayListOf(LogTag.CALL), mapOf("activity" to activity))

        val wrappedListener = ViewAuthCallback(activity, listener, 1)
        ThreadHelper.runOnDefaultThread(InitializeTask(activity.applicationContext, wrappedListener, null, activity) as () -> Unit)
    }

    @Keep
    @JvmStatic
    fun initialize(activity: Activity, version: String, listener: ResultListener) {
        // Same flow as the other overload, with a different listener wrapper and the version
        // passed to the task instead of null.
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.initialize",
            arrayListOf(LogTag.CALL),
            mapOf("activity" to activity, "version" to version)
        )

        val wrappedListener = RestrictFetchCallback(activity, version, listener, 2)
        ThreadHelper.runOnDefaultThread(InitializeTask(activity.applicationContext, wrappedListener, version, activity) as () -> Unit)
    }

    @Keep
    @JvmStatic
    fun activateAccount(context: Context, memberNumber: Long, token: String, listener: ResultListener) {
        // The token is logged as "***" so it never reaches the trace.
        Logger.trace(
            LogLevel.INFO, "MemberAuth.activateAccount", arrayListOf(LogTag.CALL),
            mapOf("context" to context.toString(), "member_number" to memberNumber, "token" to "***")
        )

        ThreadHelper.runOnDefaultThread(
            WakeupRequest(
                context, token, memberNumber, ActivateAccountHandler(context, memberNumber, listener)
            ) as () -> Unit
        )
    }

    @Keep
    @JvmStatic
    fun withdraw(context: Context, listener: ResultListener) {
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.withdraw",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context.toString())
        )

        ThreadHelper.runOnDefaultThread(DispatchLambda2(19, context, MemberActionCallback(context, listener, 1)) as () -> Unit)
    }

    @Keep
    @JvmStatic
    fun cancelWithdrawal(context: Context, token: String, listener: ResultListener) {
        // As in activateAccount, the token is masked in the trace.
        Logger.trace(
            LogLevel.INFO,
            "MemberAuth.cancelWithdrawal",
            arrayListOf(LogTag.CALL),
            mapOf("context" to context.toString(), "token" to "***")
        )

        ThreadHelper.runOnDefaultThread(
            ApiTask(context, token, MemberActionCallback(context, listener, 3), 17) as () -> Unit
        )
    }

    /**
     * Gives an event tag object only for a successful result; a failed result yields null, so no
     * additional parameters are attached to the log event.
     */
    @JvmStatic
    fun createEventTagJson(result: Result): JSONObject? = if (result.isSuccessful) JSONObject().apply {
        putIgnoreException("event_tag", "stove_mobile_sdk")
    } else {
        null
    }

    /**
     * Log out. Clears the stored [AccessToken] and logout the user.
     */
    @Keep
    @JvmStatic
    fun logout(context: Context) {
        // The member number must be read before deleteAccessToken, which sets accessToken to null.
        Logger.trace(LogLevel.INFO, "MemberAuth.logout", data = mapOf("context" to context.toString()))

        val memberNumber = accessToken?.user?.memberNumber
        addLogEvent(context, "logout", memberNumber = memberNumber)
        deleteAccessToken(context)
    }

    /**
     * Set an [AccessToken] directly.
     *
     * @param accessToken The [AccessToken] to set.
     */
    @Keep
    @JvmStatic
    fun setAccessToken(context: Context, accessToken: AccessToken) {
        // pendingCallback is set before saveToStorage so the stored token already carries it.
        accessToken.pendingCallback = StartupTask(context, 2)
        accessToken.saveToStorage(context)
        // Runs before the field is set, so the play timer gets the new token passed in directly.
        updateUserInfo(context, accessToken)
        this.accessToken = accessToken
        // Comes after the field is assigned because restartAccessTokenJob checks
        // accessToken.hasToken(); run earlier, it would look at the previous token.
        restartAccessTokenJob(context)
        // Unlike updateAccessToken, this path also records login history and notifies observers.
        saveLoginHistory(context, accessToken)
        AuthObserver.notifyObservers()
    }

    /** Returns the currently set [AccessToken]. `null` when the user is not logged in. */
    @Keep
    @JvmStatic
    fun getAccessToken(): AccessToken? = accessToken

    /** Register a callback to be notified of play time. VTCO only. */
    @Keep
    @JvmStatic
    fun setPlayTimeListener(context: Context, listener: PlayTimeListener) {
        // The context argument is not used; only the listener is stored.
        playTimeListener = listener
    }

    @get:Keep
    val unauthorizedErrorResult: Result
        get() = unauthorizedErrorResultLazy.value

    /**
     * Set the messages used to notify the user about play time. VTCO only.
     */
    @Keep
    fun setPlayTimeMessage(
        firstTimeMessage: String,
        timeMessage: String,
    ) {
        this.firstTimeMessage = firstTimeMessage
        this.timeMessage = timeMessage
    }

    @JvmStatic
    fun restartAccessTokenJob(context: Context) {
        // The old refresh job is always cancelled. A new one starts only if the stored token
        // reports hasToken(), so a null token leaves no job running.
        accessTokenJob?.cancel()
        accessTokenJob = null

        if (accessToken?.hasToken() == true) accessTokenJob =
            CoroutineScope(Dispatchers.Default).launch { runTokenRefreshTask(context) }
    }

    @JvmStatic
    fun cancelAccessTokenJob() {
        accessTokenJob?.cancel()
        accessTokenJob = null
    }

    @JvmStatic
    fun makeAuthConfigurationErrorResult(message: String): Result =
        Result(Domain, AuthConfigurationError, message)

    @JvmStatic
    fun updateAccessToken(context: Context, accessToken: AccessToken) {
        // Same steps as setAccessToken without saving login history or notifying AuthObserver, for
        // replacing the token of a session that is already signed in.
        accessToken.pendingCallback = StartupTask(context, 2)
        accessToken.saveToStorage(context)
        updateUserInfo(context, accessToken)
        this.accessToken = accessToken
        restartAccessTokenJob(context)
    }

    @JvmStatic
    fun deleteAccessToken(context: Context) {
        Logger.trace(name = "MemberAuth.deleteAccessToken", data = mapOf("context" to context.toString()))

        // Observers are told only when a token was actually removed; a second logout in a row
        // clears storage again but notifies no one.
        val tokenChanged = accessToken != null
        accessToken = null
        // Passing null also cancels the play timer and resets all play-time counters.
        updateUserInfo(context, null)
        AccessToken.deleteFromStorage(context)
        cancelAccessTokenJob()
        if (tokenChanged) AuthObserver.notifyObservers()
    }

    @JvmStatic fun updatePlayTimer(accessToken: AccessToken?) {
        if (!isVtcoBuild()) return

        // A paused timer keeps its accumulated seconds, while a missing or empty token also resets
        // accumulatedPlayTimeSec and playTimeRetryCount before stopping.
        if (playTimerPaused || accessToken == null || !accessToken.hasToken()) {
            if (accessToken == null || !accessToken.hasToken()) {
                accumulatedPlayTimeSec = 0L
                playTimeRetryCount = 1
            }
            stopPlayTimer()
            return
        }

        val dailyPlayLimitSec =
            Constants.get("daily_play_limit_sec", DEFAULT_DAILY_PLAY_LIMIT_SEC)

        // A configured limit of 0 or less turns play-time tracking off.
        if (dailyPlayLimitSec <= 0) {
            stopPlayTimer()
            return
        }

        // If a watcher is still running, the original start time is kept so the current segment is
        // not shortened.
        if (playTimeJob?.isActive == true) return

        playTimeStartMillis = SystemClock.elapsedRealtime()

        if (firstPlayTimeMessageShown) {
            // Posted to the UI thread at most once until updateUserInfo(null) sets the flag back.
            ThreadHelper.runOnUiThread(AuthActionHandler.messageAction as () -> Unit)
            firstPlayTimeMessageShown = false
        }

        playTimeJob = CoroutineScope(Dispatchers.Default).launch {
            watchTokenExpiry(accessToken, dailyPlayLimitSec)
        }
    }

    @JvmStatic fun stopPlayTimer() {
        // accumulate elapsed playtime
        if (playTimeStartMillis > 0) {
            // Integer division drops partial seconds. For example, a start at 10,000 ms and a stop
            // at 75,500 ms adds 65 seconds, and the start is then reset to 0.
            accumulatedPlayTimeSec += ((SystemClock.elapsedRealtime() - playTimeStartMillis) / 1000).toInt()
            playTimeStartMillis = 0L
        }
        playTimeJob?.cancel()
        playTimeJob = null
    }

    @JvmStatic
    fun startHeartbeat(context: Context) {
        // Only one heartbeat job is kept; the interval defaults to DEFAULT_HEARTBEAT_SEC, which is
        // 300 seconds.
        heartbeatJob?.cancel()
        heartbeatJob = null
        val interval = Constants.get("heartbeat_sec", DEFAULT_HEARTBEAT_SEC)
        heartbeatJob = CoroutineScope(Dispatchers.Default).launch {
            runHeartbeatTask(interval, context)
        }
    }

    @JvmStatic
    fun requestProviderLogin(
        context: Context,
        provider: Provider,
        providerLoginMap: Map<String, Any>,
        isSignup: Boolean,
        completion: (Map<String, Any>?, Any?) -> Unit
    ) {
        val configuration = Constants
        val authSignUrl: String =
            configuration.get("auth_sign_url", "https://s-api.service.example")
        val marketGameId: String = configuration.get("market_game_id", "")
        val serviceId = configuration.get("service_id", "")
        val providerCode = provider.providerCode

        // The adapter receives the finished body as its only argument once all fields below are
        // set.
        val viewAuthCallback = FieldAuthAdapter(isSignup, context, authSignUrl, completion)

        val jsonObject = JSONObject()
        jsonObject.putIgnoreException("client_id", marketGameId)
        jsonObject.putIgnoreException("service_id", serviceId)
        jsonObject.putIgnoreException("provider_cd", providerCode)

        val providerData = JSONObject()

        // user_id, password and unknown keys go inside provider_data. Both captcha keys go to the
        // top-level Captcha-Token, so if both are present, the one iterated later wins.
        for ((key, value) in providerLoginMap) {
            when (key) {
                "user_id" -> {
                    providerData.putIgnoreException("user_id", value)
                }

                "password" -> {
                    providerData.putIgnoreException("password", value)
                }

                "SignInCaptchaKey" -> {
                    jsonObject.putIgnoreException("Captcha-Token", value)
                }

                "Captcha-Token" -> {
                    jsonObject.putIgnoreException("Captcha-Token", value)
                }

                "fb_account_list" -> {
                    try {
                        // fb_account_list must be a JSON array string; text that does not parse is
                        // dropped without an error.
                        jsonObject.putIgnoreException("fb_account_list", JSONArray(value as String))
                    } catch (_: JSONException) {
                    }
                }

                else -> providerData.putIgnoreException(key, value)
            }
        }

        jsonObject.putIgnoreException("provider_data", providerData)

        try {
            // gds config is parsed from a string defaulting to "{}"; invalid JSON leaves gds_info
            // out.
            val gds = JSONObject(Constants.get("gds", "{}"))
            jsonObject.putIgnoreException("gds_info", gds)
        } catch (_: JSONException) {
        }

        val deviceInfo = CommonLog.makeDeviceInfo()
        // These two device fields are stripped before sending; the same is done in
        // requestMemberRegistration.
        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        jsonObject.putIgnoreException("device_info", deviceInfo)
        viewAuthCallback(jsonObject)
    }

    @JvmStatic
    fun requestMemberRegistration(
        context: Context,
        joinType: Int,
        memberRegisterMap: Map<String, Any>,
        list: List<TermsOfServiceData>,
        birth: String,
        nation: String,
        emailVerifyToken: String,
        completion: (Map<String, Any>?, Any?) -> Unit
    ) {
        val configuration = Constants
        val authSignUrl: String =
            configuration.get("auth_sign_url", "https://s-api.service.example")
        val locale = Localization.getLanguageString(context)
        val headers =
            MemberGateway.buildHeaders(context, 2, locale)

        val payload = JSONObject()
        payload.putIgnoreException("game_version", Utils.getAppVersion(context))
        payload.putIgnoreException("join_type", joinType)
        payload.putIgnoreException(
            "market_game_id",
            configuration.get("market_game_id", "")
        )

        // user_id is renamed member_id here, unlike the login body, and every field stays at the
        // top level of the payload.
        for ((key, value) in memberRegisterMap) {
            when (key) {
                "user_id" -> payload.putIgnoreException("member_id", value)
                "password" -> payload.putIgnoreException("password", value)
                "Captcha-Token" -> payload.putIgnoreException("Captcha-Token", value)
                "SignUpCaptchaKey" -> payload.putIgnoreException("Captcha-Token", value)

                "fb_account_list" -> try {
                    payload.putIgnoreException("fb_account_list", JSONArray(value as String))
                } catch (_: JSONException) {
                }

                else -> payload.putIgnoreException(key, value)
            }
        }

        // Build terms agree list
        val serviceId: String = Constants.get("service_id", "")
        val configNation: String = Constants.get("nation", "")
        val ip: String = Constants.get("ip", "")
        val agreedTermsForServiceId = JSONArray()
        val agreedTermsForEnvironmentId = JSONArray()

        // Terms that are not agreed are left out. With service_id "A", agreed terms (1, "A") and
        // (2, "B") plus unagreed (3, "A") give service terms [1] and environment terms [2].
        for (term in list) {
            if (term.isAgreed) {
                if (serviceId == term.serviceId) {
                    agreedTermsForServiceId.put(term.sequence)
                } else {
                    agreedTermsForEnvironmentId.put(term.sequence)
                }
            }
        }

        val termsAgreeArray = JSONArray()

        val agreeForServiceId = JSONObject()
        agreeForServiceId.putIgnoreException("service_type", "stove.game_id")
        agreeForServiceId.putIgnoreException("service_id", serviceId)
        agreeForServiceId.putIgnoreException(
            "viewarea_id", Constants.get("viewarea_id", "")
        )
        agreeForServiceId.putIgnoreException("platform", "MOBILE")
        agreeForServiceId.putIgnoreException("terms_nos", agreedTermsForServiceId)
        agreeForServiceId.putIgnoreException("nation", configNation)
        agreeForServiceId.putIgnoreException("ip", ip)
        // Both agreement objects are always added, even when their terms_nos arrays are empty.
        termsAgreeArray.put(agreeForServiceId)

        val agreeForEnvironmentId = JSONObject()
        agreeForEnvironmentId.putIgnoreException("service_type", "stove.game_id")
        val environment = Constants.get(
            "environment", "live"
        )
        // Service id of the terms that are not the game's own, chosen by environment
        val environmentServiceId = when (environment) {
            "qa", "qa2" -> "274"
            "sandbox" -> "222"
            "dev" -> "Stove"

            else -> "10"
        }
        agreeForEnvironmentId.putIgnoreException("service_id", environmentServiceId)
        agreeForEnvironmentId.putIgnoreException(
            "viewarea_id", Constants.get("viewarea_id", "")
        )
        agreeForEnvironmentId.putIgnoreException("platform", "MOBILE")
        agreeForEnvironmentId.putIgnoreException("terms_nos", agreedTermsForEnvironmentId)
        agreeForEnvironmentId.putIgnoreException("nation", configNation)
        agreeForEnvironmentId.putIgnoreException("ip", ip)
        termsAgreeArray.put(agreeForEnvironmentId)

        payload.putIgnoreException("terms_agree", termsAgreeArray)
        payload.putIgnoreException(
            "service_id", Constants.get("service_id", "")
        )

        // A joinType of 0 never sends birth, and neither does an empty string.
        if (joinType != 0 && birth.isNotEmpty()) {
            payload.putIgnoreException("birth", birth)
        }

        if (emailVerifyToken.isNotEmpty()) {
            payload.putIgnoreException("email_verify_token", emailVerifyToken)
        }

        try {
            val gds = JSONObject(Constants.get("gds", "{}"))
            // lang is always set. If any put in this block throws, gds_info is left out entirely.
            gds.putIgnoreException("lang", locale)
            if (joinType != 0 && nation.isNotEmpty()) {
                gds.put("is_default", false)
                gds.put("nation", nation)
            }
            payload.putIgnoreException("gds_info", gds)
        } catch (_: JSONException) {
        }

        val deviceInfo = CommonLog.makeDeviceInfo()

        deviceInfo.remove("carrier")
        deviceInfo.remove("runningPlatformType")
        payload.putIgnoreException("device_info", deviceInfo)

        val completionWrapper = LoginResultForwarder(completion, 1)

        val finalUrl = authSignUrl + "/mauth/v5/member"
        // optString gives "" when the key is absent, which maps to null so no header is added.
        val tokenStr = payload.optString("Captcha-Token")
        val resolvedToken =
            if (tokenStr.isNotEmpty()) tokenStr else null
        val finalHeaders = headers.toMutableMap()
        // The captcha token travels as a header, not in the body
        if (resolvedToken != null) {
            // The token is taken out of the body so it is sent only as the Captcha-Token header;
            // for example, a body value "abc" becomes the header Captcha-Token: abc.
            payload.remove("Captcha-Token")
            if (resolvedToken.isNotEmpty()) {
                finalHeaders["Captcha-Token"] =
                    resolvedToken
            }
        }
        val bodyBytes = payload.toString().toByteArray()

        val request = Request(
            finalUrl, HttpMethod.POST, bodyBytes, "application/json", finalHeaders
        ).setModule("MemberAuth")
            .setVersion("2.9.0")

        // The response goes through AuthResponseParser to the completion wrapper.
        Network.performRequest(
            request, false, AuthResponseParser(2, completionWrapper) as (Result, com.fenvozo.base.network.Response?) -> Unit
        )
    }

    @JvmStatic
    fun addLogEvent(
        context: Context,
        name: String,
        result: Result? = null,
        memberNumber: Long? = null,
        provider: String? = null,
        flush: Boolean = false,
        loginType: String? = null,
        eventTag: JSONObject? = null,
        joinMethod: String? = null,
        version: String? = null,
        loginEnvironment: String? = null
    ) {
        // params stays null when there is neither a result nor a member number. Logout with member
        // 123 and no result logs {"memberNumber":123}.
        var params: JSONObject? = null

        if (result != null) {
            params = JSONObject()
            params.putIgnoreException("result", result.toJSONObject())
            memberNumber?.let { params.putIgnoreException("memberNumber", it) }
            provider?.let { params.putIgnoreException("provider", it) }
            loginType?.let { params.putIgnoreException("login_type", it) }
            joinMethod?.let { params.putIgnoreException("join_method", it) }
            version?.let { params.putIgnoreException("version", it) }
            loginEnvironment?.let { params.putIgnoreException("login_environment", it) }
        } else {
            // Without a result, every optional field except memberNumber is ignored.
            if (memberNumber != null) {
                params = JSONObject()
                params.putIgnoreException("memberNumber", memberNumber)
            }
        }

        Log.add(
            context,
            LogEvent(name, parameters = params, additionalParameters = eventTag),
            LogFlushCallback(flush, context) as (JSONObject?) -> Unit
        )
    }

    @JvmStatic fun updateUserInfo(context: Context, accessToken: AccessToken?) {
        // The logging policy is refreshed on every call, before the user info changes.
        Logger.updatePolicy()

        // A null token clears user info in both log sinks and resets all play-time state, so the
        // next sign-in starts counting from zero and shows the first message again.
        if (accessToken == null) {
            Log.setUserInfo(context, JSONObject())
            Logger.setUserInfo(null)
            playTimeJob?.cancel()
            playTimeJob = null
            firstPlayTimeMessageShown = true
            playTimeStartMillis = 0L
            accumulatedPlayTimeSec = 0L
            playTimeRetryCount = 1
            return
        }

        updatePlayTimer(accessToken)

        // Only the first provider user is reported; with none, oauth_type and provider_code are
        // left out.
        val providerUser = accessToken.user.providerUsers.firstOrNull()

        val user = JSONObject()
        user.putIgnoreException("token", accessToken.token)
        user.putIgnoreException("user_id", accessToken.user.userId)
        accessToken.user.gameProfile?.let { gameProfile ->
            gameProfile.characterNumber?.let {
                user.putIgnoreException("character_no", it)
            }
            gameProfile.world?.let { user.putIgnoreException("world_id", it) }
        }
        providerUser?.let { user.putIgnoreException("oauth_type", it.type.toString()) }

        // A deep copy via the JSON string lets the token be removed from the traced copy without
        // touching the object given to Log.setUserInfo.
        val loggedUser = JSONObject(user.toString())
        loggedUser.remove("token")
        Logger.trace(
            name = "MemberAuth.setLogUserInfo",
            data = mapOf("user_info" to loggedUser)
        )
        Log.setUserInfo(context, user)

        val loggerUser = JSONObject()
        // member_no is filled from user.userId, and character_no is sent here as a string, while
        // the Log copy keeps its original type.
        loggerUser.putIgnoreException("member_no", accessToken.user.userId)
        providerUser?.let {
            loggerUser.putIgnoreException("provider_code", it.type.toString())
        }
        accessToken.user.gameProfile?.let { gameProfile ->
            gameProfile.characterNumber?.let {
                loggerUser.putIgnoreException("character_no", it.toString())
            }
            gameProfile.world?.let { loggerUser.putIgnoreException("world_id", it) }
        }

        Logger.setUserInfo(loggerUser)
    }

    @JvmStatic fun saveLoginHistory(context: Context, accessToken: AccessToken) {
        val user = accessToken.user
        // Guests leave no login history.
        if (user.isGuest) {
            return
        }

        val providerUser = user.providerUsers.first()
        // Only provider type 1 stores the refresh token, email and member number; all other types
        // record just the type.
        val loginHistory = when (providerUser.type) {
            1 -> LoginHistory(
                providerType = providerUser.type,
                refreshToken = accessToken.refreshToken,
                email = providerUser.email,
                memberNumber = user.memberNumber
            )

            else -> LoginHistory(providerType = providerUser.type)
        }

        AccessToken.addLoginHistory(context, loginHistory)
    }

    internal const val DEFAULT_HEARTBEAT_SEC = 60 * 5

}
