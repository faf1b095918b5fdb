package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.AuthActivity
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.LauncherRoutes
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-in with the platform's launcher app (StoveAppProvider, AuthActivity), from the game and from the login screen,
 * against the stand-in (LauncherRoutes). The test plays the system (opens the screens the SDK starts, destroys those
 * that finish) and the launcher: an activity answering mstove://slogin, which answers what [answer] makes of the
 * request's challenge.
 */
@RunWith(ProjectRunner::class)
class LauncherSignInTest {
    private lateinit var backend: Backend
    private lateinit var game: Activity
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private var answer: (String) -> Intent = { Intent() }
    private var asked = 0
    private val launcher = Intent(Intent.ACTION_VIEW, Uri.parse(StoveAppProvider.StoveAppScheme))

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend))
    }

    @After
    fun tearDown() = backend.close()

    private fun install() = shadowOf(game.packageManager).addResolveInfoForIntent(launcher,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "launcher"; name = "Launcher" } })

    /** The launcher signed in to [account]: return_code 0 with the code the platform issued for it and the challenge. */
    private fun code(account: String): (String) -> Intent = { Intent().putExtra("return_code", 0).putExtra("authcode", LauncherRoutes.authorize(account, it)) }

    /** Runs the main looper, playing the system and the launcher, until done holds. */
    private fun until(what: String, done: () -> Boolean) = waitFor(what) {
        shadowOf(game.application).nextStartedActivity?.takeIf { it.component != null }?.let {
            screens += Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup()
        }
        for (s in screens.filter { it.get() is AuthActivity }) shadowOf(s.get()).nextStartedActivityForResult?.let {
            asked++
            val challenge = JSONObject(it.intent.data!!.getQueryParameter("authorization")!!).getString("tempcode")
            shadowOf(s.get()).receiveResult(it.intent, Activity.RESULT_OK, answer(challenge))
        }
        screens.removeAll { s -> s.get().isFinishing.also { if (it) s.pause().stop().destroy() } }
        done()
    }

    private fun login(provider: StoveAppProvider = StoveAppProvider()): Pair<Result, AccessToken?> {
        var got: Pair<Result, AccessToken?>? = null
        Auth.login(game, provider) { r, t -> got = r!! to t }
        until("the sign-in") { got != null }
        return got!!
    }

    /** The launcher's first sign-in: the stand-in has no user yet, so the game registers one with the sign-up terms. */
    private fun signUp(provider: StoveAppProvider): AccessToken? {
        var got: AccessToken? = null
        login(provider)
        TermsOfService.fetchForRegister(game) { _, terms ->
            Auth.register(game, provider, terms.orEmpty().onEach { it.isAgreed = true }) { _, t -> got = t }
        }
        until("the sign-up") { got != null }
        return got
    }

    @Test
    fun theLauncherSignsUpTheMemberOnceThenSignsItIn() {
        install()
        answer = code("erin")
        val member = signUp(StoveAppProvider())!!.user.memberNumber
        // The register sent the code and verifier of the first answer again: the launcher was asked once.
        assertEquals(1, asked)
        val again = login()
        assertTrue(again.first.toString(), again.first.isSuccessful)
        assertEquals(member, again.second!!.user.memberNumber)
    }

    @Test
    fun theStandInRefusesAWrongVerifierAndAnUnknownCode() {
        install()
        answer = code("erin")
        val provider = StoveAppProvider()
        assertEquals(45006, login(provider).first.errorCode) // code and verifier accepted; no user in this game yet
        val kept = provider.map
        provider.map = kept + ("code_verifier" to "not-the-verifier")
        assertEquals(40100, login(provider).first.errorCode)
        provider.map = kept + ("authorization_code" to "la-unknown")
        assertEquals(40100, login(provider).first.errorCode)
    }

    @Test
    fun aClosedLauncherCancelsAndItsErrorAnswerIsTheSdksError() {
        assertTrue(login().first.isCanceled) // not installed
        install()
        answer = { Intent().putExtra("return_code", 1001) }
        assertEquals(10, login().first.errorCode)
        answer = { Intent().putExtra("return_code", 2001).putExtra("return_message", "Signed out") }
        assertEquals(Result(Result.ServerErrorDomain, 2001, "Signed out"), login().first)
    }

    /** Opens the login screen with the guest's and the launcher's rows and waits for them. */
    private fun openLogin(got: (Result, AccessToken?) -> Unit): ViewGroup {
        AuthUI.setProviders(game, listOf(GuestProvider(), StoveAppProvider()))
        AuthUI.login(game) { r, t -> got(r, t) }
        until("the launcher's row") { screens.isNotEmpty() && texts(screens[0].get().window.decorView).contains("Sign in with the platform app") }
        return screens[0].get().findViewById(R.id.list_view)
    }

    private fun tapLauncherRow(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { texts(it).contains("Sign in with the platform app") }.findViewById<View>(R.id.main).performClick()

    @Test
    fun theLoginScreensRowSignsInAndTheLauncherIsTheRecentLogin() {
        install()
        answer = code("erin")
        val member = signUp(StoveAppProvider())!!.user.memberNumber
        // The platform's terms, which the register of a launcher account leaves to agree, agreed (else the screen asks).
        var saved: Result? = null
        TermsOfService.fetch(game) { _, l -> TermsOfService.save(game, l.orEmpty().onEach { it.isAgreed = true }) { saved = it } }
        until("the terms saved") { saved != null }
        Auth.logout(game)
        AccessToken.addRecentLogin(game, 0) // a guest played last
        var got: Pair<Result, AccessToken?>? = null
        tapLauncherRow(openLogin { r, t -> got = r to t })
        until("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        assertEquals(member, got!!.second!!.user.memberNumber)
        assertEquals(100, AccessToken.getRecentLogin(game))
    }

    @Test
    fun aLauncherGoneSinceTheScreenOpenedGetsTheInstallGuide() {
        install()
        val list = openLogin { _, _ -> }
        shadowOf(game.packageManager).removeResolveInfosForIntent(launcher, "launcher")
        tapLauncherRow(list)
        until("the install guide") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val guide = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(guide.window!!.decorView).contains("The platform app is not installed. Install it now?"))
        assertEquals("Install", guide.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
