/*
 * Tests sign-in through StoveAppProvider and AuthActivity, both called by the game directly and
 * started by tapping a row on the login screen. LauncherPlay installs or removes the launcher,
 * sets the Intent it answers with, counts the times it was asked and records the screens started.
 * Each test sets play.answer before the sign-in that reads it. It then checks the Result, member
 * number, recent login or install guide that the answer leads to.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Sign-in with the platform's launcher app (StoveAppProvider, AuthActivity), from the game and from the login screen,
 * against the stand-in (LauncherRoutes). The test plays the system and the launcher (LauncherPlay).
 */
@RunWith(ProjectRunner::class)
class LauncherSignInTest {
    private lateinit var backend: Backend
    private lateinit var game: Activity
    /**
     * Built over game in setUp; its answer is the launcher's reply, and asked counts the replies
     * requested.
     */
    private lateinit var play: LauncherPlay

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend))
        play = LauncherPlay(game)
    }

    @After
    fun tearDown() = backend.close()

    @Test
    fun theLauncherSignsUpTheMemberOnceThenSignsItIn() {
        play.install()
        play.answer = play.code("erin")
        val member = play.signUp(StoveAppProvider())!!.user.memberNumber
        // The register sent the code and verifier of the first answer again: the launcher was asked once.
        assertEquals(1, play.asked)
        // A second login with no register brings back the member the sign-up made.
        val again = play.login()
        assertTrue(again.first.toString(), again.first.isSuccessful)
        assertEquals(member, again.second!!.user.memberNumber)
    }

    @Test
    fun theStandInRefusesAWrongVerifierAndAnUnknownCode() {
        play.install()
        play.answer = play.code("erin")
        val provider = StoveAppProvider()
        assertEquals(45006, play.login(provider).first.errorCode) // code and verifier accepted; no user in this game yet
        // The map the launcher's answer left in the provider. Each case below swaps one entry and
        // keeps the rest.
        val kept = provider.map
        provider.map = kept + ("code_verifier" to "not-the-verifier")
        // A wrong code_verifier and an unknown authorization_code both give 40100.
        assertEquals(40100, play.login(provider).first.errorCode)
        provider.map = kept + ("authorization_code" to "la-unknown")
        assertEquals(40100, play.login(provider).first.errorCode)
    }

    @Test
    fun aClosedLauncherCancelsAndItsErrorAnswerIsTheSdksError() {
        assertTrue(play.login().first.isCanceled) // not installed
        play.install()
        play.answer = { Intent().putExtra("return_code", 1001) }
        // A return_code of 1001 becomes error code 10. A return_code of 2001 comes back as a
        // server error carrying the launcher's own code and return_message.
        assertEquals(10, play.login().first.errorCode)
        play.answer = { Intent().putExtra("return_code", 2001).putExtra("return_message", "Signed out") }
        assertEquals(Result(Result.ServerErrorDomain, 2001, "Signed out"), play.login().first)
    }

    /** Opens the login screen with the guest's and the launcher's rows and waits for them. */
    private fun openLogin(got: (Result, AccessToken?) -> Unit): ViewGroup {
        AuthUI.setProviders(game, listOf(GuestProvider(), StoveAppProvider()))
        AuthUI.login(game) { r, t -> got(r, t) }
        // The row is looked for in the first screen LauncherPlay recorded, which the check waits
        // for.
        play.until("the launcher's row") { play.screens.isNotEmpty() && texts(play.screens[0].get().window.decorView).contains("Sign in with the platform app") }
        return play.screens[0].get().findViewById(R.id.list_view)
    }

    /**
     * Picks the first list child whose texts include the launcher's label, so the row's position
     * doesn't matter.
     */
    private fun tapLauncherRow(list: ViewGroup) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { texts(it).contains("Sign in with the platform app") }.findViewById<View>(R.id.main).performClick()

    @Test
    fun theLoginScreensRowSignsInAndTheLauncherIsTheRecentLogin() {
        play.install()
        play.answer = play.code("erin")
        val member = play.signUp(StoveAppProvider())!!.user.memberNumber
        // The platform's terms, which the register of a launcher account leaves to agree, agreed (else the screen asks).
        var saved: Result? = null
        // The terms are fetched, all marked agreed, then saved; saved is set by save's callback.
        TermsOfService.fetch(game) { _, l -> TermsOfService.save(game, l.orEmpty().onEach { it.isAgreed = true }) { saved = it } }
        play.until("the terms saved") { saved != null }
        Auth.logout(game)
        // Recent login is set to 0 before the sign-in; 100 afterwards shows the launcher sign-in
        // recorded itself.
        AccessToken.addRecentLogin(game, 0) // a guest played last
        var got: Pair<Result, AccessToken?>? = null
        tapLauncherRow(openLogin { r, t -> got = r to t })
        play.until("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        assertEquals(member, got!!.second!!.user.memberNumber)
        assertEquals(100, AccessToken.getRecentLogin(game))
    }

    @Test
    fun aLauncherGoneSinceTheScreenOpenedGetsTheInstallGuide() {
        play.install()
        val list = openLogin { _, _ -> }
        // The launcher's resolve info is removed after the rows are shown, so the tap must check
        // again and show the install guide instead of starting the launcher.
        shadowOf(game.packageManager).removeResolveInfosForIntent(play.launcher, "launcher")
        tapLauncherRow(list)
        play.until("the install guide") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val guide = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(guide.window!!.decorView).contains("The platform app is not installed. Install it now?"))
        assertEquals("Install", guide.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }
}
