/*
 * Drives the logging SDK against a local Backend server whose routes record every upload. Each
 * test starts the server, points the constants at it and empties the shared route recorders;
 * afterwards it lets pending answers land, closes the server and drops the database singletons.
 * Volley answers on Robolectric's main looper, so await polls while idling that looper, and off
 * runs Room reads on another thread so they don't block it. The cases cover event storage, flush
 * and retry, dropping unreadable rows, play-time reports, game-log checks and batching, the
 * latency probe, constants fetched at initialize, SDK versions and the logging-policy fetch.
 */
package com.fenvozo.log

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import app.log.PlatformLogRepository
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.base.constants.Constants
import com.fenvozo.log.game.GameLog
import com.fenvozo.log.game.GameLogResult
import com.fenvozo.log.game.database.GameLogDatabase
import com.fenvozo.log.game.domain.GameLogEvent
import com.fenvozo.stub.Backend
import com.fenvozo.stub.ConstantsRoutes
import com.fenvozo.stub.LogRoutes
import endpoint.Endpoint
import environment.LogEnvironment
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import logging.LogSenderCoroutine
import logging.StartupTask
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import repository.LogRepository

@RunWith(ProjectRunner::class)
class LogTest {
    private lateinit var backend: Backend
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        backend = Backend.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // With game_log_batch_size 2, game logs go out only once two accepted logs have piled up,
        // which gameLogsAreCheckedThenUploadedByBatch relies on.
        Constants.constants = LogRoutes.constants(backend.url()).put("service_id", "GAME1").put("game_log_batch_size", 2)
        // The route recorders outlive a single test, so they are emptied here before each one.
        listOf(LogRoutes.events, LogRoutes.gameLogs, LogRoutes.playTimes, LogRoutes.geolocations).forEach { it.clear() }
    }

    @After
    fun stop() {
        // Lets the answers of requests still in flight reach their callers (Volley answers on the main looper).
        val end = System.currentTimeMillis() + 500
        // Waits half a second while idling the main looper, so no callback reaches a closed server
        // or a later test.
        await { System.currentTimeMillis() > end }
        backend.close()
        // The next test's providers open fresh databases.
        LogRoomDatabase.Instance = null
        GameLogDatabase.instance = null
    }

    /** Runs block off the main thread, idling the main looper (where Volley answers) meanwhile. */
    private fun <T> off(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).also { await { it.isDone } }.get()

    /**
     * Polls done every 20 ms for up to 10 s, idling the main looper each round; past the deadline
     * check throws IllegalStateException("timed out").
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun eventsAreKeptEncryptedFlushedWithTheCommonFieldsAndKeptWhileTheCollectorFails() {
        // secondary is the Room-backed store; primary is treated below as a flag that reads false
        // once a send attempt has ended.
        val repository = Log.eventHandler!!.repository
        val rows = repository.secondary as PlatformLogRepository
        listOf("a", "b", "c").forEach { Log.add(context, LogEvent(it, additionalParameters = JSONObject().put("stage", 1))) }
        // Waits until all three events are rows in the table; nothing is sent yet because the
        // batch threshold isn't reached.
        await { off { rows.countLogs() } == 3 }
        val stored = off { LogRoomDatabase.Instance!!.query("SELECT data FROM log_table", null).use { it.moveToFirst(); it.getString(0) } }
        // The row as stored doesn't show the parameter name "stage", so events aren't kept as
        // plain JSON.
        assertFalse(stored.contains("stage"))

        // With the collector failing, the flush reaches its route but every row must stay for a
        // later try.
        backend.failing = true
        Log.flush(context)
        await { backend.calls.any { it.path == "/multiline/std_stove" } && !(repository.primary as AtomicBoolean).get() }
        assertEquals(3, off { rows.countLogs() })

        backend.failing = false
        Log.flush(context)
        // Once the collector answers again, a flush sends all three events and the table ends
        // empty.
        await { LogRoutes.events.size == 3 && off { rows.countLogs() } == 0 }
        assertEquals(setOf("a", "b", "c"), LogRoutes.events.map { it.getString("name") }.toSet())
        val event = LogRoutes.events[0]
        // Common fields are added at send time: app_id from the service_id constant and
        // market_game_id from the package name, and additionalParameters appear flattened at the
        // event's top level.
        assertEquals("GAME1", event.getString("app_id"))
        assertEquals(context.packageName, event.getString("market_game_id"))
        assertEquals(1, event.getInt("stage"))
    }

    @Test
    fun aBatchWithNoReadableRowIsDroppedSoLaterEventsAreStillSent() {
        // A fire count of 1 makes a single Log.add trigger a send with no flush call.
        Constants.constants.put("minimum_log_fire_count", 1)
        val rows = Log.eventHandler!!.repository.secondary as PlatformLogRepository
        // Writes a raw row straight to the table, bypassing Log.add, so it can't be read back as
        // an event; the test expects the later event to go out and the table to end empty anyway.
        off { LogRoomDatabase.Instance!!.openHelper.writableDatabase.execSQL("INSERT INTO log_table (data) VALUES ('x')") }
        Log.add(context, LogEvent("a"))
        await { LogRoutes.events.size == 1 && off { rows.countLogs() } == 0 }
        assertEquals("a", LogRoutes.events[0].getString("name"))
    }

    @Test
    fun aClosedSessionReportsItsMinutesWithTheToken() {
        // Setting a user id and token opens a session; start time is then pushed 150 s back and
        // empty user info closes it.
        Log.setUserInfo(context, JSONObject().put(Log.UserIdKey, "7").put(Log.TokenKey, "tok"))
        await { Log.sessionStartTime != null }
        Log.sessionStartTime = System.currentTimeMillis() / 1000 - 150
        Log.setUserInfo(context, JSONObject())
        await { LogRoutes.playTimes.isNotEmpty() }
        val report = LogRoutes.playTimes[0]
        // 150 s of play is reported as whole minutes: 150 / 60 rounds down to "2".
        assertEquals("2", report["play_time"])
        assertEquals("GAME1", report["game_id"])
        assertEquals("bearer tok", report["authorization"])
    }

    @Test
    fun gameLogsAreCheckedThenUploadedByBatch() {
        val results = CopyOnWriteArrayList<GameLogResult>()
        // The results come back in call order: an empty object fails the parameter check, a
        // 52,000-character note fails the size check, and one with an action is accepted but held,
        // as only one log is in the batch.
        GameLog.add(context, GameLogEvent(JSONObject())) { results.add(it) }
        GameLog.add(context, GameLogEvent(JSONObject().put("note", "x".repeat(52_000)))) { results.add(it) }
        GameLog.add(context, GameLogEvent(JSONObject().put("action", "a"))) { results.add(it) }
        await { results.size == 3 }
        assertEquals(listOf(GameLogResult.FailedInvalidParam, GameLogResult.FailedInvalidMessageSize, GameLogResult.Success), results)
        assertTrue(LogRoutes.gameLogs.isEmpty())

        // The second accepted log fills the batch of two, so both are uploaded; index 1 is this
        // log, with its second object under contents.
        GameLog.add(context, GameLogEvent(JSONObject().put("action", "b"), JSONObject().put("gold", 3)))
        await { LogRoutes.gameLogs.size == 2 }
        val log = LogRoutes.gameLogs[1]
        assertEquals("b", log.getString("action"))
        assertEquals(3, log.getJSONObject("contents").getInt("gold"))
        assertEquals("GAME1", log.getString("app_id"))
    }

    @Test
    fun theLatencyProbeIsLoggedWithItsTimings() {
        Constants.constants.put("latency_map_chance", 100).put("platform_ngds_map_url", "[]")
            .put("latency_map_url", backend.url().replace("127.0.0.1", "localhost") + "/latency/map")
        CommonLog.makeDeviceInfoAsync(context) {}
        // The probe needs the device info cache, so it is built and awaited before the lifecycle
        // callback is set.
        await { CommonLog.deviceInfoCache != null }
        Log.setLifecycleCallback(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Setting the lifecycle callback stores exactly one event, the probe result, which the
        // flush then sends.
        await { off { (Log.eventHandler!!.repository.secondary as PlatformLogRepository).countLogs() } == 1 }
        Log.flush(context)
        await { LogRoutes.events.size == 1 }
        val server = LogRoutes.events[0].getJSONObject("parameters").getJSONArray("server_info").getJSONObject(0)
        assertEquals("loopback", server.getString("region"))
        assertTrue(server.getJSONObject("latency_info").getJSONObject("dns_resolution").has("result"))
    }

    @Test
    fun afterInitializeGameLogsAndTheProbesFollowTheFetchedConstants() {
        // These values are served by the constants route that initialize fetches, overriding the
        // defaults set in start.
        ConstantsRoutes.set("game-log-batch", "1")
        ConstantsRoutes.set("latency-chance", "100")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Cached constants give constants_url pointing at the local server, so Auth.initialize
        // fetches its constants from there.
        activity.getSharedPreferences("com.fenvozo.base.constants", 0)
            .set(activity, "constants", JSONObject().put("constants_url", backend.url()).toString())
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.fenvozo.environment", "live") }
        // Resetting the flag makes initialize run its full start instead of skipping it.
        Auth.isInitialized = false
        var initialized: Result? = null
        Auth.initialize(activity, "1.0") { initialized = it }
        await { initialized != null }
        assertTrue(initialized!!.isSuccessful)
        // The geolocation probe follows the fetched chance of 100 and reports the OS as "AOS".
        await { LogRoutes.geolocations.isNotEmpty() }
        assertEquals("AOS", LogRoutes.geolocations[0]["os"])

        // With the fetched batch size of 1, a single game log is uploaded at once.
        GameLog.add(context, GameLogEvent(JSONObject().put("action", "a")))
        await { LogRoutes.gameLogs.size == 1 }
        assertEquals("a", LogRoutes.gameLogs[0].getString("action"))
    }

    @Test
    fun sdkVersionsAndTheExternalIdAreReported() {
        // The entry names class com.fenvozo.log.Log and its property Domain; after the startup
        // task runs, getSDKVersions reports that property's value under the entry's name "Log".
        Constants.constants.put("version_android", JSONArray().put(JSONObject().put("name", "Log")
            .put("className", "com.fenvozo.log.Log").put("propertyName", "Domain")).toString())
        StartupTask(context, 1).invoke()
        assertEquals("com.fenvozo.log", Log.getSDKVersions(context).getString("Log"))
        Log.setExternalId("ext-1")
        // The external id set on Log is carried into the device info built afterwards.
        assertEquals("ext-1", CommonLog.makeDeviceInfo().getString("external_id"))
    }

    @Test
    fun theLoggingPolicyFetchReadsTheTarget() {
        LogRoutes.loggingTarget = true
        val repository = LogRepository(Endpoint(context), LogEnvironment(context, JSONObject().put("guid", "g1")))
        // Runs the sender's body directly on a worker thread; with the route's target set, it
        // answers true.
        assertEquals(true, off { LogSenderCoroutine(repository, null, 1).invokeSuspend(Unit) })
        // The policy request carries the environment's guid in its conditions object.
        assertEquals("g1", backend.calls.last().json().getJSONObject("conditions").getString("guid"))
    }
}
