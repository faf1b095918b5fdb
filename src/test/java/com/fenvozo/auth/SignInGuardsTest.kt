package com.fenvozo.auth

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.Instrumentation
import android.content.Context
import android.os.Looper
import android.os.Process
import android.provider.Settings
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.captcha.Captcha
import com.fenvozo.auth.operation.Operation
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.await
import com.fenvozo.auth.ui.logged
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.GuardRoutes
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Terms, captcha, sanctions, Operation.fetch, SDK values and the lifecycle logs, against the stand-in. */
@RunWith(ProjectRunner::class)
class SignInGuardsTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    /** A game's own ID/password sign-in: login hands over its map. */
    private val member = object : Provider {
        override var map: Map<String, String> = mapOf("user_id" to "p@example.com", "password" to "pw")
        override val providerCode = "SM"
        override val providerType = 1
        override fun login(activity: Activity, listener: (result: Result, providerLoginMap: Map<String, String>) -> Unit) =
            listener(Result.successResult, map)
    }

    @Before
    fun setUp() {
        backend = Backend.start()
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("gateway_url", backend.url())
            .put("mega_gateway_url", backend.url()).put("log_url", backend.url()).put("market_game_id", "GAME1")
            .put("service_id", "100").put("environment", "live")
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = backend.close()

    private fun get(url: String) = JSONObject(URL(url).readText())

    private fun termsForSignUp() = await<Pair<Result, List<TermsOfServiceData>>> { done ->
        TermsOfService.fetchForRegister(activity) { r, l -> done(r to l.orEmpty()) } }

    /** Signs up (the SDK joins the platform first) with the required terms (and those of [optional]) agreed. */
    private fun signUp(vararg optional: Int): Long {
        val terms = termsForSignUp().second.onEach { it.isAgreed = it.isRequired || it.sequence in optional }
        await<Result?> { done -> Auth.register(activity, member, terms) { r, _ -> done(r) } }
        return Auth.getAccessToken()!!.user.memberNumber
    }

    private fun login() = await<Result?> { done -> Auth.login(activity, member) { r, _ -> done(r) } }!!

    private fun toAgree() = await<Pair<Result, List<Int>>> { done ->
        TermsOfService.fetch(activity) { r, l -> done(r to l.orEmpty().map { it.sequence }) } }

    @Test
    fun termsForSignUpAreAgreedAtRegistrationAndReadBack() {
        val (result, terms) = termsForSignUp()
        assertTrue(result.toString(), result.isSuccessful)
        assertEquals(listOf(1, 2, 3, 101, 102), terms.map { it.sequence })
        assertEquals(listOf(1, 2, 101), terms.filter { it.isRequired }.map { it.sequence })
        signUp(3)
        // The platform terms are agreed with the platform membership, the game's at the game sign-up.
        assertEquals(listOf(102), toAgree().second)
        val all = termsForSignUp().second.onEach { it.isAgreed = true }
        assertTrue(await<Result> { done -> TermsOfService.save(activity, all) { done(it) } }.isSuccessful)
        assertEquals(emptyList<Int>(), toAgree().second)
    }

    @Test
    fun theAgreementStateNeedsASession() {
        val (result, terms) = toAgree()
        assertEquals(40101, result.errorCode)
        assertTrue(terms.isEmpty())
    }

    @Test
    fun aCaptchaTheStandInAsksForIsAnsweredOnce() {
        GuardRoutes.current.demandCaptcha(signUp())
        assertEquals(49700, login().errorCode)
        val (result, key, url) = await<Triple<Result, String?, String?>> { done -> Captcha.fetch(activity) { r, k, u -> done(Triple(r, k, u)) } }
        assertTrue(result.toString(), result.isSuccessful)
        assertTrue(url!!.endsWith(key!!))
        member.map = member.map + ("Captcha-Token" to get(url).getString("text"))
        assertTrue(login().isSuccessful)
        assertFalse("the answer is sent once", member.map.containsKey("Captcha-Token"))
        assertTrue(login().isSuccessful)
    }

    @Test
    fun aWrongCaptchaAnswerIsRefusedAndReloadGivesANewChallenge() {
        GuardRoutes.current.demandCaptcha(signUp())
        member.map = member.map + ("Captcha-Token" to "guess")
        assertEquals(49701, login().errorCode)
        val first = await<String?> { done -> Captcha.fetch(activity) { _, k, _ -> done(k) } }
        val second = await<String?> { done -> Captcha.reload(activity) { _, k, _ -> done(k) } }
        assertNotEquals(first, second)
    }

    @Test
    fun aSanctionedMemberGetsTheBanAndItsMessage() {
        GuardRoutes.current.sanction(signUp(), "B100")
        val refused = login()
        assertEquals(43104, refused.errorCode)
        val restrict = JSONObject(refused.userInfo!!["restrict"]!!)
        assertEquals("B100", restrict.getString("banCd"))
        assertTrue(restrict.getString("message"), restrict.getString("message").contains("suspended"))
    }

    @Test
    fun anUnknownBanCodeLeavesTheSanctionWithoutMessage() {
        GuardRoutes.current.sanction(signUp(), "B999")
        val restrict = JSONObject(login().userInfo!!["restrict"]!!)
        assertEquals("B999", restrict.getString("banCd"))
        assertFalse(restrict.has("message"))
    }

    @Test
    fun operationFetchProbesTheSignIn() {
        signUp()
        assertTrue(await<Any?> { done -> Operation.fetch(activity) { done(it) } }.let { it is Result && it.isSuccessful })
        Auth.logout(activity)
        assertTrue(await<Any?> { done -> Operation.fetch(activity) { done(it) } }.let { it is Result && !it.isSuccessful })
    }

    @Test
    fun sdkInfoGivesConstantsLanguageAndTheTokenWithoutItsRefreshToken() {
        signUp()
        val all = SdkInfo.getAllValue(activity)!!
        assertEquals("100", all.getJSONObject(SdkInfo.StoveValueConstants).getString("service_id"))
        val token = all.getJSONObject(SdkInfo.StoveValueAccessToken)
        assertEquals(Auth.getAccessToken()!!.token, token.getString("token"))
        assertFalse(token.has("refresh_token"))
        assertTrue(all.getString(SdkInfo.StoveValueGameLanguage).isNotEmpty())
        assertEquals("", SdkInfo.getValue(activity, "unknown")!!.getString("value"))
    }

    /** Sends the app to the background ([on] false) or brings it back, as Android's activity stop and start do. */
    private fun foreground(on: Boolean) {
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(activity.packageName, Process.myPid(), null).apply {
                importance = if (on) IMPORTANCE_FOREGROUND else IMPORTANCE_CACHED }))
        if (on) Instrumentation().callActivityOnStart(activity) else Instrumentation().callActivityOnStop(activity)
    }

    @Test
    fun theAppsLifecycleLogsItsStatesAndRefreshesAStoppedTokenOnReturn() {
        signUp()
        Constants.constants.put("heartbeat_sec", 1)
        Auth.setLifecycleCallback(activity)
        val token = Auth.getAccessToken()!!.token
        // The refresh loop ends itself when it wakes in the background.
        Auth.cancelTokenRefreshTimer()
        foreground(false)
        foreground(true)
        // The refresh stores the new token before its success callback starts the refresh loop again.
        await<Unit> { done -> Thread { while (Auth.getAccessToken()!!.token == token || Auth.tokenRefreshJob == null) Thread.sleep(50); done(Unit) }.start() }
        assertTrue(Auth.tokenRefreshJob != null)
        await<Unit> { done -> Thread { while (!listOf("deactivate", "activate", "heartbeat").all { logged(backend, activity).contains("\"$it\"") }) Thread.sleep(50); done(Unit) }.start() }
        Auth.cancelHeartbeatTimer()
    }

    @Test
    fun playTimeNoticesCountForegroundPlayInTheVietnameseServiceOnly() {
        val notices = mutableListOf<String?>()
        Auth.setPlayTimeMessage("first", "played %s min")
        Auth.setPlayTimeListener(activity) { notices += it }
        Constants.constants.put("daily_play_limit_sec", 60)
        signUp()
        assertEquals(emptyList<String?>(), notices)
        Auth.logout(activity)
        Constants.constants.put("service_region", "vn")
        Auth.setLifecycleCallback(activity)
        // A minute of today's play has gone by: the limit is reached a second after the sign-in.
        Auth.accumulatedPlayTime = 59
        login()
        await<Unit> { done -> Thread { while (notices.size < 2) Thread.sleep(50); done(Unit) }.start() }
        assertEquals(listOf("first", "played 1 min"), notices)
        // In the background the timer stops and sends nothing; back in the foreground it counts on.
        foreground(false)
        Auth.accumulatedPlayTime = 59
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, notices.size)
        foreground(true)
        await<Unit> { done -> Thread { while (notices.size < 3) Thread.sleep(50); done(Unit) }.start() }
        assertEquals("played 2 min", notices[2])
        Auth.logout(activity)
        Auth.cancelHeartbeatTimer()
    }
}
