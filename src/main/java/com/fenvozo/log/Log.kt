/*
 * Public entry point of the logging SDK: add hands events to EntrySender on a background
 * coroutine, but only while eventHandler is set, and the first add also starts StartupTask once.
 * User info is kept in userInfoCache and persisted in the preferences shared with CommonLog, where
 * buildEventJson reads it back. Its token and user id control a play-time session: stopPlayTimer
 * clears the job and start time, reportPlayTime sends elapsed minutes, and startPlayTimer launches
 * PlayTimeTask. flush and play-time reports run on one single-thread scope, so they execute one at
 * a time in launch order.
 */
package com.fenvozo.log

import com.fenvozo.base.constants.Constants
import com.fenvozo.base.device.Device
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.network.Response
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.base.sharedPrefrences.put
import com.fenvozo.base.sharedPrefrences.remove
import app.dispatch.WebBridgeCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import latency.LatencyResultHandler
import listener.LogListener
import logging.GameLogSender
import logging.LatencyReporter
import logging.LifecycleCallbacks
import logging.LogSenderCoroutine
import logging.PlayTimeTask
import logging.StartupTask
import ngds.NgdsResultHandler
import sending.EntrySender
import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Log SDK를 사용하여 로그를 전송할 수 있는 기본 인터페이스를 포함하고 있습니다.
 */
object Log
{
    @Keep
    const val Domain: String = "com.fenvozo.log"
    // Backed by one thread, so coroutines launched here by flush and reportPlayTime run one after
    // another.
    private val scope: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    // region Referenced Keys

    @Keep
    const val UserIdKey: String = "user_id"

    @Keep
    const val TokenKey: String = "token"

    @Keep
    const val CharacterNumberKey: String = "character_no"

    @Keep
    const val WorldKey: String = "world_id"

    @Keep
    const val OauthTypeKey: String = "oauth_type"

    // endregion Referenced Keys

    private var initialized: Boolean = false

    /**
     * 지정된 [LogEvent]를 전송합니다.
     */
    @Keep
    @JvmStatic
    fun add(
        context: Context,
        event: LogEvent
    ) = add(context, event, null)

    /**
     * 지정된 [LogEvent]를 전송합니다.
     *
     * 최초 호출 시 시작 작업을 한 번 실행합니다.
     * 이벤트 핸들러가 설정되지 않은 경우 이벤트는 전송되지 않습니다.
     */
    @Keep
    @JvmStatic
    fun add(
        context: Context,
        event: LogEvent,
        listener: ((JSONObject?) -> Unit)?
    )
    {
        // A plain flag, so startup is triggered by whichever add call comes first in the process.
        if (!initialized)
        {
            initialized = true
            ThreadHelper.runOnDefaultThread(
                StartupTask(context, 1)
            )
        }

        // Click events not marked as custom actions are also traced locally with the CLICK tag,
        // whether or not they are sent.
        if (event.name.startsWith("click.") && !event.isCustomAction)
            Logger.traceWithDefaults(
                LogLevel.INFO,
                event.name, listOf(
                    LogTag.CLICK
                )
            )
        // With no eventHandler the event is dropped and the listener is never invoked.
        eventHandler?.let { handler ->
            CoroutineScope(Dispatchers.Default).launch(
                block = EntrySender(context, event, handler, listener)
            )
        }
    }

    /**
     * 저장된 로그를 플러시합니다.
     *
     * @param context 현재 활동 또는 애플리케이션 컨텍스트
     *
     * ### 예시 사용:
     * ```
     * Log.flush(context)
     * ```
     */
    @Keep
    @JvmStatic
    fun flush(context: Context)
    {
        Logger.traceWithDefaults(LogLevel.TEST, "Log.flush")
        scope.launch { LogSenderCoroutine(context, null, 0).invokeSuspend(Unit) }
    }

    /** @return JSONObject of SDK versions ("stove_sdk") */
    @Keep
    @JvmStatic
    fun getSDKVersions(context: Context): JSONObject
    {
        return try
        {
            // Reads the stored version_android JSON; a missing value, malformed JSON or an absent
            // nested object all produce an empty object through the catch.
            val sdkVersions =
                CommonLog.getPreferences(context).get(context, "version_android", null)
                    ?: "{}"
            JSONObject(sdkVersions).getJSONObject("stove_sdk")
        } catch (_: Exception)
        {
            JSONObject()
        }
    }

    /**
     * Log SDK에 전달된 모든 사용자 정보를 반환합니다.
     * <br></br>
     * 저장된 사용자 정보가 없는 경우 빈 JSONObject가 반환됩니다.
     *
     * @param context `Activity` 또는 `Application` 컨텍스트
     */
    @Keep
    fun getUserInfo(context: Context) : JSONObject
    {
        // Returns the cached object itself, so callers share one instance; on a miss it loads from
        // preferences, and when nothing valid is stored it caches and returns a new empty object.
        var userInfo = userInfoCache
        if (userInfo == null)
        {
            val data = CommonLog.getPreferences(context).get(context, "userInfo", null)
            if (data != null)
            {
                try
                {
                    userInfo = JSONObject(data)
                    Log.userInfoCache = userInfo
                } catch (_: JSONException)
                {
                }
            }
            if (userInfo == null)
                userInfo = JSONObject().also { Log.userInfoCache = it }
        }
        return userInfo
    }

    /**
     * Log SDK에 사용자 정보를 전달합니다.
     * <br></br>
     * 사용자 정보를 초기화하고 싶은 경우엔 빈 JSONObject를 전달합니다.
     *
     * @param userInfo Log 객체에 포함할 사용자 정보
     */
    @Keep
    fun setUserInfo(context : Context, userInfo: JSONObject)
    {
        // An empty object ends the session: time is reported, the timer stopped and the stored
        // info deleted, so the next getUserInfo returns empty.
        if (userInfo.length() == 0)
        {
            reportPlayTime(context)
            stopPlayTimer()
            userInfoCache = null
            CommonLog.getPreferences(context).remove(context, "userInfo")
            return
        }

        // Without a token the info is cached but not persisted and no timer starts; reportPlayTime
        // runs before the cache changes, so it can still use the previous token.
        val token = userInfo.optString(TokenKey)
        if (token.isEmpty())
        {
            reportPlayTime(context)
            stopPlayTimer()
            userInfoCache = userInfo
            return
        }

        // Checks the previous info, from cache or preferences, before it is replaced: if it
        // already had a user id the running session is reported before the timer restarts,
        // otherwise the timer just starts.
        val finishedLoggingIn: Boolean =
            userInfoCache?.has(UserIdKey) ?: getUserInfo(context).has(
                UserIdKey
            )
        userInfoCache = userInfo

        val preferences = CommonLog.getPreferences(context)
        preferences.put(context, "userInfo", userInfo.toString())

        if (finishedLoggingIn)
        {
            reportPlayTime(context)
            startPlayTimer(context)
        } else
            startPlayTimer(context)
    }

    /**
     * 전달되는 로그에 포함할 `external_id`를 지정합니다.
     *
     * @param id 설정할 `external_id`의 값
     */
    @Keep
    @JvmStatic
    fun setExternalId(id: String)
    {
        Logger.traceWithDefaults(
            LogLevel.INFO,
            "Log.setExternalId",
            data = mapOf(
                "external_id" to id
            )
        )
        Device.setExternalId(id)
    }

    /**
     * Registers lifecycle callbacks and runs latency measurements.
     *
     * @param activity activity that has been started to run.
     */
    @Keep
    @JvmStatic
    fun setLifecycleCallback(activity: Activity)
    {
        val applicationContext = activity.applicationContext
        activity.application.registerActivityLifecycleCallbacks(
            LifecycleCallbacks(applicationContext, 0)
        )

        val latencyHandler = LatencyResultHandler()
        // Sampling by percent: with the default 30, a draw from 1 to 100 passes when it is 30 or
        // less, so about 30% of calls send the request; 0 turns it off.
        val mapChance = Constants.get("latency_map_chance", 30)
        if (mapChance != 0 && (1..100).random() <= mapChance)
        {
            val isWifiOn = Device.isConnectedToWifi(applicationContext)
            val mapUrl = Constants.get(
                "latency_map_url",
                "https://metrics.example"
            )
            val mapTask = Request(
                mapUrl,
                HttpMethod.GET
            )
                .setModule("Log")
                .setVersion("2.9.0")

            // Taken just before the request is issued and passed to LatencyReporter with the Wi-Fi
            // state.
            val clientTimeMillis = System.currentTimeMillis()

            Network.performRequest(
                mapTask, false, LatencyReporter(
                    latencyHandler, applicationContext,
                    clientTimeMillis, isWifiOn
                ) as (Result, Response?, Map<String, Any?>) -> Unit
            )
        }

        val ngdsHandler = NgdsResultHandler()
        // Uses the same constant key as the latency map, so both checks have the same chance but
        // draw independently.
        val ngdsMapChance = Constants.get("latency_map_chance", 30)
        if (ngdsMapChance != 0 && (1..100).random() <= ngdsMapChance)
        {
            val mapUrlStr = Constants.get("platform_ngds_map_url", "[]")

            val mapUrlArray = try
            {
                JSONArray(mapUrlStr)
            } catch (_: Exception)
            {
                JSONArray()
            }
            for (i in 0 until mapUrlArray.length())
            {
                val mapUrl = mapUrlArray.getString(i)
                if (mapUrl.startsWith("http://") ||
                    mapUrl.startsWith("https://")
                )
                {
                    val mapTask = Request(
                        mapUrl,
                        HttpMethod.GET
                    )
                        .setModule("Log")
                        .setVersion("2.9.0")

                    Network.performRequest(mapTask, false, WebBridgeCallback(ngdsHandler, mapUrl) as (Result, Response?, Map<String, Any?>) -> Unit)
                }
            }
        }
    }

    // Stays null until set; while null, add sends nothing.
    var eventHandler: LogListener? = null
    private var userInfoCache: JSONObject? = null
    @JvmField
    var playTimeEnabled = false
    // Compared with Date().time / 1000, so it holds epoch seconds; null means no session to
    // report.
    var sessionStartTime: Long? = null
    private var playTimeJob: Job? = null

    @JvmStatic
    fun stopPlayTimer()
    {
        playTimeJob?.cancel(null)
        playTimeJob = null
        sessionStartTime = null
    }

    @JvmStatic
    fun reportPlayTime(context: Context)
    {
        // 반환값은 사용하지 않습니다.
        (1..10000).random()

        // Elapsed minutes use integer division: started 150 seconds ago gives 2, started 50
        // seconds ago gives 0 and nothing is sent. A token is also required.
        sessionStartTime?.let {
            val minutes =
                Math.rint(((Date().time / 1000 - it) / 60).toDouble()).toInt()
            if (minutes < 1)
                return

            val token = getUserInfo(context).optString(TokenKey)
            if (token.isEmpty())
                return

            val arguments = mapOf(
                "play_time" to minutes.toString(),
                "transaction_id" to  UUID.randomUUID().toString(),
                "game_id" to Constants.get("service_id", "")
            )
            // Joined as a query-style string, e.g. play_time=2&transaction_id=…&game_id=…, and
            // sent with the token on the single-thread scope.
            val json = arguments.entries.joinToString("&", transform = { "${it.key}=${it.value}" })
            scope.launch { GameLogSender(context, json, token, null).invokeSuspend(Unit) }
        }
    }

    @JvmStatic
    fun startPlayTimer(context: Context)
    {
        // The interval is clamped: a negative value starts no timer, 0 becomes Int.MAX_VALUE, 30
        // becomes 60 and 5000 becomes 3600; the 1800 default stays.
        var seconds = Constants.get("play_time_sec", 1800)
        if (seconds < 0)
            return

        if (seconds == 0)
            seconds = Int.MAX_VALUE
        else if (seconds < 60)
            seconds = 60
        else if (seconds > 3600)
            seconds = 3600

        // Cancels any running job first so only one PlayTimeTask is active, which also clears
        // sessionStartTime.
        stopPlayTimer()

        playTimeJob = CoroutineScope(Dispatchers.Default).launch(
            block = PlayTimeTask(seconds, context)
        )
    }
}
