/*
 * Exercises push jobs against a local Backend: setUp points the auth, gateway and log URLs at the
 * server, turns the GUID switch on, fixes ANDROID_ID and starts an activity. await turns each
 * callback call into a return value, and until polls up to 10 s while idling the main looper,
 * where answers arrive. Tests cover token registration and retry, the start's permission request
 * and channel, registration on sign-in and removal on logout, reading and changing consent, and
 * received messages with their notification, click and dismiss.
 */
package com.fenvozo.push

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.Settings
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.push.firebase.PushEvent
import com.fenvozo.push.firebase.PushMessagingService
import com.fenvozo.stub.Backend
import com.fenvozo.stub.LogRoutes
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push jobs (token, registration, consent, a received message, its click and dismiss) against the backend stand-in. */
@RunWith(ProjectRunner::class)
class PushTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = Backend.start()
        Constants.constants = LogRoutes.constants(backend.url()).put("auth_sign_url", backend.url())
            .put("gateway_url", backend.url()).put("mega_gateway_url", backend.url()).put("service_id", "100").put("market_game_id", "GAME1")
        Constants.enableGUID = true
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.close()

    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // NONE marks "no answer yet", so a callback that answers null still ends the wait.
        var answer: Any? = NONE
        call { answer = it }
        until { answer !== NONE }
        @Suppress("UNCHECKED_CAST") return answer as T
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Push calls need a signed-in member, so a new guest is registered first.
     */
    private fun signIn() = assertTrue(await<Result?> { done -> Auth.register(activity, GuestProvider(), emptyList()) { r, _ -> done(r) } }!!.isSuccessful)

    private fun token(): String = await<Pair<Any, Any?>> { done -> Push.fetchToken(context) { r, t -> done(r to t) } }.let {
        assertTrue((it.first as Result).isSuccessful); it.second as String
    }

    private fun register(token: String): Result = await { done -> Push.registerPush(context, token) { done(it as Result) } }

    /**
     * Without a change it reads the consent settings, otherwise it updates them; both answer with
     * a Result and the settings, or null.
     */
    private fun settings(change: PushSettings? = null): Pair<Result, PushSettings?> = await { done ->
        val back: (Any, Any?) -> Unit = { r, s -> done(r as Result to s as PushSettings?) }
        if (change == null) Push.fetchPushSettings(context, back) else Push.updatePushSettings(context, change, back)
    }

    @Test
    fun theTokenIsRegisteredOncePerDay() {
        signIn()
        val token = token()
        assertTrue(register(token).isSuccessful)
        // single requires exactly one PUT to the recipients route.
        val put = backend.calls.single { it.method == "PUT" && it.path == "/mobile-push/v1.0/recipients" }
        assertEquals(token, JSONObject(put.body).getString("push_token"))
        // Registering the same token again right away succeeds but sends no second PUT.
        assertTrue(register(token).isSuccessful)
        assertEquals(1, backend.calls.count { it.path == "/mobile-push/v1.0/recipients" && it.method == "PUT" })
    }

    @Test
    fun theStartAsksForNotificationsAndSignInAndOutRegisterAndRemoveTheToken() {
        // The start asks for the notification permission with request code 51100 and creates the
        // notification channel the code names.
        InitializeObserver.callback(activity)
        until { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(51100, shadowOf(activity).lastRequestedPermission.requestCode)
        assertNotNull(context.getSystemService(NotificationManager::class.java).getNotificationChannel("Stove"))
        signIn()
        until { backend.calls.any { it.method == "PUT" && it.path == "/mobile-push/v1.0/recipients" } }
        Auth.logout(activity)
        // Logout sends a DELETE whose push_token query is the current token.
        until { backend.calls.any { it.method == "DELETE" && it.query["push_token"] == token() } }
    }

    @Test
    fun aFailedRegistrationIsTriedAgain() {
        signIn()
        val token = token()
        backend.failing = true
        // A failed registration isn't remembered, so registering the same token again sends a
        // second PUT.
        assertFalse(register(token).isSuccessful)
        backend.failing = false
        assertTrue(register(token).isSuccessful)
        assertEquals(2, backend.calls.count { it.method == "PUT" && it.path == "/mobile-push/v1.0/recipients" })
    }

    @Test
    fun consentIsReadAndChanged() {
        signIn()
        // Each field of PushSettings left null keeps its current value: (false,false) with
        // (true,null) gives (true,false), then (null,true) gives (true,true), and a fresh read
        // agrees.
        assertEquals(PushSettings(false, false), settings().second)
        val (changed, now) = settings(PushSettings(true, null))
        assertTrue(changed.isSuccessful)
        assertEquals(PushSettings(true, false), now)
        assertEquals(PushSettings(true, true), settings(PushSettings(null, true)).second)
        assertEquals(PushSettings(true, true), settings().second)
    }

    @Test
    fun consentNeedsASignedInMember() {
        val (result, read) = settings()
        // Without a signed-in member, reading consent fails with this code and gives no settings.
        assertEquals(40101, result.errorCode)
        assertNull(read)
    }

    @Test
    fun aMessageShowsItsNotificationAndReachesTheListener() {
        // Makes the launcher intent resolve to an activity and reports the process as cached, not
        // in the foreground, the state in which a notification is expected.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        shadowOf(context.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = context.packageName; name = Activity::class.java.name }
        })
        val am = context.getSystemService(ActivityManager::class.java)
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(context.packageName, android.os.Process.myPid(), null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        var got: Map<*, *>? = null
        Push.setMessageListener(context) { got = it as Map<*, *> }
        val service = Robolectric.setupService(PushMessagingService::class.java)
        // T gives the title, M the message with '+' for spaces, L the link, and pid an id split on
        // ':'.
        service.onMessageReceived(RemoteMessage.Builder("100000000001@fcm.googleapis.com")
            .setData(mapOf("pid" to "s9:GAME1:w1:KR:en", "T" to "Raid", "M" to "Starts+at+noon", "L" to "game://raid")).build())
        until { got != null }
        // The listener receives the message decoded: "Starts+at+noon" becomes "Starts at noon".
        assertEquals("Starts at noon", got!!["M"])
        // Exactly one notification is shown, titled from T, and its click intent carries the pid.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Raid", shadowOf(shown).contentTitle)
        val click = shadowOf(shown.contentIntent).savedIntent
        assertEquals("s9:GAME1:w1:KR:en", click.getStringExtra("pid"))

        // The player opens it (the game hands the intent to Push); the dismiss intent goes to PushEvent.
        signIn()
        // Handing the click to Push reports it as read and opens the L link in a new activity.
        Push.handleIntent(activity, click)
        until { backend.calls.any { it.path == "/mobile-push/v1.0/notifications/read" } }
        val read = JSONObject(backend.calls.single { it.path == "/mobile-push/v1.0/notifications/read" }.body)
        // The pid's five ':'-separated parts are sent as schedule_id, market_game_id, world_id,
        // country and language.
        assertEquals("s9 GAME1 w1 KR en", listOf("schedule_id", "market_game_id", "world_id", "country", "language").joinToString(" ") { read.getString(it) })
        assertEquals("game://raid", shadowOf(activity).nextStartedActivity.dataString)
        // The delete intent targets PushEvent with type "dismiss" and the same pid, and is run
        // through that intent service.
        val dismiss = shadowOf(shown.deleteIntent).savedIntent
        assertEquals(PushEvent::class.java.name, dismiss.component!!.className)
        assertEquals("dismiss s9:GAME1:w1:KR:en", dismiss.getStringExtra("type") + " " + dismiss.getStringExtra("pid"))
        Robolectric.buildIntentService(PushEvent::class.java, dismiss).handleIntent()
    }

    @Test
    fun aGameMessageReachesTheListenerWithoutANotification() {
        var got: Map<*, *>? = null
        Push.setMessageListener(context) { got = it as Map<*, *> }
        // A message with P set to "G" goes only to the listener, with its data intact, and shows
        // no notification.
        Robolectric.setupService(PushMessagingService::class.java).onMessageReceived(
            RemoteMessage.Builder("100000000001@fcm.googleapis.com").setData(mapOf("P" to "G", "pid" to "g1", "gold" to "50")).build())
        until { got != null }
        assertEquals("50", got!!["gold"])
        assertTrue(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    /**
     * A fresh object that no callback answer can be identical to.
     */
    private companion object { val NONE = Any() }
}
