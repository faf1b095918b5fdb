/*
 * Drives the sign-in screens with Robolectric as a player would, against a Backend started before
 * each test and closed after it, and a game activity built from that backend's constants. Each
 * test calls an AuthUI, OperationUI or AlertFragment entry point with a listener that stores its
 * answer. It then takes the screen that call started, taps its views and waits on the main looper.
 * Finally it checks the listener's Result and AccessToken, or the texts on the screen. The field
 * got starts null in each test, so waiting for it to be non-null waits for the game's listener to
 * run.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.GuardRoutes
import com.fenvozo.stub.StandInProvider
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The sign-in screens (login, sign-up terms, error and sanction UI) driven as a player would, against the stand-in. */
@RunWith(ProjectRunner::class)
class AuthUITest {
    /**
     * Started fresh in setUp and closed in tearDown; its url() is also read directly, to fetch the
     * terms contents the page would show.
     */
    private lateinit var backend: Backend
    private lateinit var game: Activity
    /**
     * The Result and token handed to AuthUI.login's listener, stored as a pair; null until that
     * listener runs.
     */
    private var got: Pair<Result, AccessToken?>? = null

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend))
    }

    @After
    fun tearDown() = backend.close()

    /**
     * The AuthUIActivity started from game by the last AuthUI or OperationUI call, as a controller
     * so a test can move it through pause, stop and destroy.
     */
    private fun screen() = startedScreen(game)

    /**
     * The cast fails if the latest dialog isn't an AlertDialog, so each use comes after a wait for
     * a showing dialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Only the guest provider is given, so the guest row is the list's first child.
     */
    private fun openLogin(): ActivityController<AuthUIActivity> {
        AuthUI.setProviders(game, listOf(GuestProvider()))
        AuthUI.login(game) { r, t -> got = r to t }
        return screen()
    }

    @Test
    fun aGuestSignsInThroughTheLoginScreenAndTheSignUpTerms() {
        val login = openLogin()
        val row = login.get().findViewById<View>(R.id.list_view)
        waitFor("the guest row") { texts(row).contains("Play as a guest") }
        (row as android.view.ViewGroup).getChildAt(0).findViewById<View>(R.id.main).performClick()
        waitFor("the guest notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The guest row's click event must have reached the backend before the notice is accepted.
        waitForEvents(game, backend, "", "click.signin.normal.guest")
        // Accepting the notice moves the guest sign-in on to the terms page.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The terms page reads the terms of the services in its address and sends them back agreed.
        waitFor("the terms screen") { login.get().findViewById<WebView>(R.id.web_view) != null }
        val web = login.get().findViewById<WebView>(R.id.web_view)
        // The service ids are read from the query of the page's last loaded URL; this game expects
        // exactly "10,100".
        val ids = Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("service_id")
        assertEquals("10,100", ids)
        // The ids are URL-encoded because the comma list is sent as a query value.
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(ids)).readText())
            .getJSONObject("value").getJSONArray("service_infos")
        // Every entry of every service's contents_list gets check_yn Y, and the whole array goes
        // back through the page's JavaScript interface as sendResultTermsInfo, as the page itself
        // would send it.
        for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { list ->
            for (j in 0 until list.length()) list.getJSONObject(j).put("check_yn", "Y")
        }
        (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
        waitFor("the screen closes") { login.get().isFinishing }
        // The finished screen is taken through destroy before the listener's answer is checked.
        login.pause().stop().destroy()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        assertTrue(got!!.second!!.user.isGuest)
        // The token the listener got is the session Auth now holds: the same member number.
        assertEquals(got!!.second!!.user.memberNumber, Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun moreOnTheLoginScreenShowsEveryRowAndScrollsToTheMoreButton() {
        // One guest row plus seven other provider rows, eight in all; the screen first lists six
        // and the more button shows the other two.
        AuthUI.setProviders(game, listOf(GuestProvider()) + listOf("SM", "FB", "NAVER", "GP", "APPLE", "LINE", "STEAM").map { StandInProvider(it, "row") })
        AuthUI.login(game) { r, t -> got = r to t }
        val login = screen()
        val rows = login.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list_view)
        waitFor("six rows") { rows.adapter?.itemCount == 6 }
        login.get().findViewById<View>(R.id.more_button).performClick()
        waitFor("every row") { rows.adapter?.itemCount == 8 }
        waitFor("the page scrolled to the more button") {
            // Each check advances the main looper by 300 ms, so a scroll posted after the more tap
            // has time to move scroll_view; the check passes once scrollY is above zero.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
            login.get().findViewById<View>(R.id.scroll_view).scrollY > 0
        }
    }

    @Test
    fun backOnTheLoginScreenCancelsWithNoToken() {
        val login = openLogin()
        // A session signed in meanwhile (elsewhere in the game) is not the screen's answer.
        await<Result> { done -> Auth.register(game, GuestProvider(), emptyList()) { r, _ -> done(r!!) } }
        // Back is the screen's own cancel, so the answer is canceled with a null token even though
        // Auth now holds a guest session.
        login.get().onBackPressed()
        assertTrue(login.get().isFinishing)
        login.pause().stop().destroy()
        waitFor("the game's listener") { got != null }
        assertTrue(got!!.first.isCanceled)
        assertEquals(null, got!!.second)
    }

    @Test
    fun theScreenDestroyedWithoutAChoiceCancels() {
        // A screen destroyed with no row tapped still calls the listener, with canceled and a null
        // token.
        openLogin().pause().stop().destroy()
        waitFor("the game's listener") { got != null }
        assertTrue(got!!.first.isCanceled)
        assertEquals(null, got!!.second)
    }

    @Test
    fun aServerErrorShowsItsCodeAndOkHandsBackSuccessAlsoToAnAlertShownFromTheAnswer() {
        var answer: Result? = null
        // The game answers the first alert with a second one, whose OK reaches the game too.
        OperationUI.handleResult(game, Result(Result.ServerErrorDomain, 50000, "Server error")) {
            OperationUI.handleResult(game, Result(Result.ServerErrorDomain, 50000, "Server error")) { answer = it }
        }
        // Two rounds, one screen each: the outer call's alert, then the alert shown from its
        // answer. Each shows the error code in brackets before the message, as "[50000] Server
        // error".
        repeat(2) {
            val alert = screen()
            waitFor("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(texts(alert().window!!.decorView).contains("[50000] Server error"))
            // OK on the alert answers with a successful Result rather than the error, as the last
            // assertion checks.
            alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor("the alert closes the screen") { alert.get().isFinishing }
            alert.pause().stop().destroy()
        }
        waitFor("the game's answer") { answer != null }
        assertTrue(answer.toString(), answer!!.isSuccessful)
    }

    /** A game's own activity, which a rotation recreates (AuthUIActivity keeps itself through one). */
    class GameScreenActivity : androidx.fragment.app.FragmentActivity() {
        /**
         * setTheme runs first and super.onCreate runs inside also, so the theme is in place before
         * the activity creates anything.
         */
        override fun onCreate(savedInstanceState: android.os.Bundle?) = setTheme(R.style.SdkTheme).also { super.onCreate(savedInstanceState) }
    }

    @Test
    fun anAlertOverARotatedScreenReportsOnlyThePlayersPress() {
        val screen = org.robolectric.Robolectric.buildActivity(GameScreenActivity::class.java).setup()
        val pressed = mutableListOf<Int>()
        // The listener appends each button code it gets; the list must stay empty through the
        // recreate and then hold exactly Positive after the one tap.
        com.fenvozo.auth.ui.alert.AlertFragment.getAlertFragment(message = "Sure?", positiveButtonText = "OK", negativeButtonText = "No") { pressed += it }
            .show(screen.get().supportFragmentManager, "alertFragment")
        // Idling lets the fragment transaction commit, so the dialog exists before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Int>(), pressed)
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(com.fenvozo.auth.ui.alert.AlertFragment.Positive), pressed)
    }

    @Test
    fun aGuestManagesTheAccountAndSeesWhatItCanLink() {
        // A provider that answers login at once with success and its map, which is empty here.
        val member = object : Provider {
            override var map: Map<String, String> = emptyMap()
            override val providerCode = "SM"
            override val providerType = 1
            override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) = listener(Result.successResult, map)
        }
        AuthUI.setProviders(game, listOf(GuestProvider(), member))
        // Register answers asynchronously, so the test waits for the token rather than for the
        // callback.
        Auth.register(game, GuestProvider(), emptyList()) { _, _ -> }
        waitFor("a guest session") { Auth.getAccessToken() != null }
        var answer: Result? = null
        AuthUI.manageAccount(game) { answer = it }
        val account = screen()
        // For a guest session the manage screen names the account as a guest account.
        assertTrue(texts(account.get().window.decorView).contains("Account: Guest account"))
        // Tapping link lists what the guest can link; the email row's label is the check.
        account.get().findViewById<View>(R.id.link).performClick()
        waitFor("the link rows") { texts(account.get().window.decorView).contains("Link an email account") }
        account.get().findViewById<View>(R.id.close_button).performClick()
        waitFor("the screen closes") { account.get().isFinishing }
        account.pause().stop().destroy()
        waitFor("the game's listener") { answer != null }
        // Leaving with close_button answers canceled, not success.
        assertTrue(answer.toString(), answer!!.isCanceled)
    }

    @Test
    fun aBanOfAHundredYearsShowsUntilLifted() {
        val member = object : Provider {
            // Login hands back the same user_id and password every time, so register and the later
            // login send the same user.
            override var map: Map<String, String> = mapOf("user_id" to "p@example.com", "password" to "pw")
            override val providerCode = "SM"
            override val providerType = 1
            override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) = listener(Result.successResult, map)
        }
        var terms: List<TermsOfServiceData>? = null
        // Every term fetched for registration is marked agreed before the list goes to register.
        TermsOfService.fetchForRegister(game) { _, l -> terms = l.orEmpty().onEach { it.isAgreed = true } }
        waitFor("the terms") { terms != null }
        var refused: Result? = null
        // The new member is sanctioned with code B200 on the guard routes, and only then is the
        // same provider logged in; that login's Result is the refusal.
        Auth.register(game, member, terms!!) { _, t ->
            GuardRoutes.current.sanction(t!!.user.memberNumber, "B200")
            Auth.login(game, member) { r, _ -> refused = r }
        }
        waitFor("the refusal") { refused != null }
        // The refusal is handed to handleResult, which opens the screen hosting SanctionFragment;
        // the callback's answer isn't checked.
        OperationUI.handleResult(game, refused!!) {}
        val screen = screen()
        waitFor("the sanction screen") { screen.get().supportFragmentManager.findFragmentByTag("SanctionFragment") != null }
        val shown = texts(screen.get().window.decorView)
        assertTrue(shown.toString(), shown.any { it.contains("closed for trading") })
        // The period shown has no end date: its text ends with "~ until lifted".
        assertTrue(shown.toString(), shown.any { it.endsWith("~ until lifted") })
    }
}
