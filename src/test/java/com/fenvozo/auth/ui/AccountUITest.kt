/*
 * Drives the AuthUI account screens as a player would, against a local Backend. setUp puts the
 * addresses for device management, identity verification and account switching into the constants.
 * A test that needs a session first signs in as a guest. It then starts an AuthUI call whose
 * listener stores the answer, and takes the AuthUIActivity that the call starts. From there it
 * works on the top fragment: it taps rows and buttons, answers alerts, or calls the page's
 * _StoveJSBridge as the page's script would. Tests that close their screen destroy it once it
 * finishes, then check the listener's Result and the current session.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.email.WebViewFragment
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.StandInProvider
import java.net.URL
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

/** The account screens (link, unlink, withdraw, the devices, identity and switch-account pages) driven as a player would. */
@RunWith(ProjectRunner::class)
class AccountUITest {
    private lateinit var backend: Backend
    private lateinit var game: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend).put("device_management_url", backend.url())
            .put("verify_identification_url", backend.url() + "/verify").put("switch_account_url", backend.url() + "/switch"))
        // The link screen offers these providers. Tapping its "Sign in with Google" row links GP,
        // as the first test checks.
        AuthUI.setProviders(game, listOf(GuestProvider(), StandInProvider("GP", "alice"), StandInProvider("FB", "bob")))
    }

    @After
    fun tearDown() = backend.close()

    private fun screen() = startedScreen(game)

    /**
     * Returns the latest dialog only while it is showing, and null once it has closed.
     */
    private fun alert(): AlertDialog? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    /**
     * Waiting for the alert to close keeps the next call from clicking the same dialog again.
     */
    private fun tapAlert(button: Int = DialogInterface.BUTTON_POSITIVE) {
        waitFor("an alert") { alert() != null }
        val shown = alert()!!
        shown.getButton(button).performClick()
        waitFor("the alert closes") { !shown.isShowing }
    }

    /**
     * The top fragment is taken to be the last one with a view; fragments without a view are
     * skipped.
     */
    private fun top(s: ActivityController<AuthUIActivity>): Fragment =
        s.get().supportFragmentManager.fragments.last { it.view != null }

    /**
     * The list is looked up again on each poll, so a row added after a reload is still found. The
     * first child whose texts contain the given text wins.
     */
    private fun row(s: ActivityController<AuthUIActivity>, text: String): View {
        var found: View? = null
        waitFor("the row '$text'") {
            val list = top(s).requireView().findViewById<ViewGroup>(R.id.list_view)
            found = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { texts(it).contains(text) } }
            found != null
        }
        return found!!
    }

    private fun page(s: ActivityController<AuthUIActivity>): WebView {
        waitFor("a page") { top(s).view?.findViewById<WebView>(R.id.web_view) != null }
        return top(s).requireView().findViewById(R.id.web_view)
    }

    /**
     * The interface is called directly, as the page's script would call it. Idling afterwards runs
     * whatever the call posted to the main thread.
     */
    private fun bridge(s: ActivityController<AuthUIActivity>, action: String, args: String?) {
        (shadowOf(page(s)).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface).invoke(action, args, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The terms page of the link: all terms of the services in its address agreed. */
    private fun agreeTerms(s: ActivityController<AuthUIActivity>) {
        waitFor("the terms page") { top(s).javaClass.simpleName == "TermsOfServiceFragment" }
        // The terms are fetched from the backend for the services named in the page's service_id
        // query. Every content is marked check_yn Y, and the result is sent back through
        // sendResultTermsInfo.
        val ids = Uri.parse(shadowOf(page(s)).lastLoadedUrl).getQueryParameter("service_id")
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(ids)).readText())
            .getJSONObject("value").getJSONArray("service_infos")
        for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { list ->
            for (j in 0 until list.length()) list.getJSONObject(j).put("check_yn", "Y")
        }
        bridge(s, "sendResultTermsInfo", JSONObject().put("terms", services).toString())
    }

    private fun signIn() {
        // The listener is ignored; the wait below ends once Auth holds a session.
        Auth.register(game, GuestProvider(), emptyList()) { _, _ -> }
        waitFor("a guest session") { Auth.getAccessToken() != null }
    }

    private fun linked() = Auth.getAccessToken()!!.user.providerUsers.map { it.code }

    /**
     * The screen is destroyed only after it finishes by itself.
     */
    private fun closeScreen(s: ActivityController<AuthUIActivity>) {
        waitFor("the screen closes") { s.get().isFinishing }
        s.pause().stop().destroy()
    }

    @Test
    fun aGuestLinksAProviderFromTheLinkScreen() {
        signIn()
        var answer: Result? = null
        AuthUI.link(game) { answer = it }
        val link = screen()
        // Tapping the row opens the terms page. Once the terms are agreed, an alert asks for
        // confirmation before the link goes ahead.
        row(link, "Sign in with Google").performClick()
        agreeTerms(link)
        tapAlert()
        closeScreen(link)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isSuccessful)
        assertEquals(listOf("GP"), linked())
        // After the link, the session's user is no longer a guest.
        assertEquals(false, Auth.getAccessToken()!!.user.isGuest)
    }

    @Test
    fun aLinkTheServerRefusesShowsItsErrorAndLeavesTheGuest() {
        signIn()
        // A first guest links alice's GP account and becomes a member. After logout, a new guest
        // tries to link the same account.
        Auth.getAccessToken()!!.user.link(game, StandInProvider("GP", "alice"), emptyList()) {}
        waitFor("the first member") { Auth.getAccessToken()!!.user.isGuest.not() }
        Auth.logout(game)
        signIn()
        AuthUI.link(game) {}
        val link = screen()
        row(link, "Sign in with Google").performClick()
        agreeTerms(link)
        waitFor("the error alert") { alert() != null }
        // The alert's text must contain the server's code in brackets, and the guest is left
        // unlinked.
        assertTrue(texts(alert()!!.window!!.decorView).toString(), texts(alert()!!.window!!.decorView).any { it.contains("[45004]") })
        assertTrue(Auth.getAccessToken()!!.user.isGuest)
        assertTrue(linked().isEmpty())
    }

    @Test
    fun aMemberUnlinksAConnectedRow() {
        signIn()
        Auth.getAccessToken()!!.user.link(game, StandInProvider("GP", "alice"), emptyList()) {}
        waitFor("a member") { Auth.getAccessToken()!!.user.isGuest.not() }
        // A second provider is linked, so the member has two rows showing Linked.
        Auth.getAccessToken()!!.user.link(game, StandInProvider("FB", "bob")) {}
        waitFor("a second account") { linked().size == 2 }
        var answer: Result? = null
        AuthUI.link(game) { answer = it }
        val link = screen()
        // row takes the first row that shows Linked. Two alerts are confirmed, and afterwards only
        // GP is left linked.
        row(link, "Linked").performClick()
        tapAlert()
        tapAlert()
        closeScreen(link)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isSuccessful)
        assertEquals(listOf("GP"), linked())
    }

    @Test
    fun aMemberWithdrawsAndSeesTheCompletedScreen() {
        signIn()
        Auth.getAccessToken()!!.user.link(game, StandInProvider("GP", "alice"), emptyList()) {}
        waitFor("a member") { Auth.getAccessToken()!!.user.isGuest.not() }
        var answer: Result? = null
        AuthUI.withdraw(game) { answer = it }
        val withdraw = screen()
        val withdrawButton = withdraw.get().findViewById<View>(R.id.withdraw)
        // The withdraw button stays disabled until the check box is ticked.
        assertEquals(false, withdrawButton.isEnabled)
        withdraw.get().findViewById<View>(R.id.check_box).performClick()
        // The event log is captured before the taps, so waitForEvents looks only for the cancel
        // and confirm events those taps produce.
        val before = eventLog(game, backend)
        withdrawButton.performClick()
        // The first confirmation is refused and the second accepted, which logs one cancel and
        // then one confirm.
        tapAlert(DialogInterface.BUTTON_NEGATIVE)
        withdrawButton.performClick()
        tapAlert()
        waitFor("the completed screen") { top(withdraw) is com.fenvozo.auth.ui.guid.WithdrawCompletedFragment }
        withdraw.get().findViewById<View>(R.id.confirm_button).performClick()
        closeScreen(withdraw)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isSuccessful)
        // A withdrawal answers success with AuthUI.Withdrawal as its userInfo, and it clears the
        // session.
        assertEquals(AuthUI.Withdrawal, answer!!.userInfo)
        assertEquals(null, Auth.getAccessToken())
        waitForEvents(game, backend, before, "click.settings.withdraw.cancel", "click.settings.withdraw.confirm")
    }

    @Test
    fun manageAccountCopiesTheIdAndOpensTheWithdrawScreen() {
        signIn()
        AuthUI.manageAccount(game) {}
        val account = screen()
        // Copy puts the user id on the clipboard and shows a "Copied." dialog.
        account.get().findViewById<View>(R.id.copy).performClick()
        val clip = (game.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        assertEquals(Auth.getAccessToken()!!.user.userId.toString(), clip.getItemAt(0).text.toString())
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Copied."))
        account.get().findViewById<View>(R.id.withdraw).performClick()
        waitFor("the withdraw screen") { top(account) is WithdrawFragment }
    }

    @Test
    fun theDevicesPageOpensItsWindowsAndClosingItHandsBackThePagesAction() {
        signIn()
        var answer: Result? = null
        AuthUI.manageDevices(game) { answer = it }
        val devices = screen()
        // The devices page is loaded from the backend's device_management address with service_id
        // 100.
        assertTrue(shadowOf(page(devices)).lastLoadedUrl, shadowOf(page(devices)).lastLoadedUrl.startsWith(backend.url() + "/device_management?service_id=100"))
        assertOnlyItsHostStays(game, page(devices), backend.url() + "/device_management/help")
        // A window the page opens shows on the SDK's own page screen; its close button comes back to the devices page.
        val transport = page(devices).WebViewTransport()
        val message = android.os.Message.obtain(android.os.Handler(Looper.getMainLooper())).also { it.obj = transport }
        shadowOf(page(devices)).webChromeClient.onCreateWindow(page(devices), false, true, message)
        val window = transport.webView
        // Following the window to an outside address shows a WebViewFragment. page() now returns
        // that fragment's WebView, which loads the address.
        follow(window, "https://help.example/devices")
        waitFor("the window") { top(devices) is WebViewFragment }
        assertEquals("https://help.example/devices", shadowOf(page(devices)).lastLoadedUrl)
        top(devices).requireView().findViewById<View>(R.id.close_button).performClick()
        waitFor("the devices page again") { top(devices) is com.fenvozo.auth.ui.guid.ManageDevicesFragment }
        // The page sends a logout action and then closes. The answer is a cancel whose userInfo
        // carries that raw message under userAction.
        bridge(devices, "sendingDataToClient", "{\"action\":\"logout\"}")
        bridge(devices, "closeWebview", null)
        closeScreen(devices)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isCanceled)
        assertEquals(mapOf("userAction" to "{\"action\":\"logout\"}"), answer!!.userInfo)
    }

    /** The game's own screen, in whose place the game opens the devices page. */
    class GameScreen : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = FrameLayout(inflater.context)
    }

    @Test
    fun backOnTheDevicesPageInTheGamesOwnActivityLogsTheCloseAndAnswersTheGame() {
        signIn()
        val own = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val frame = FrameLayout(own).also { it.id = View.generateViewId(); own.setContentView(it) }
        val screen = GameScreen()
        // commitNow attaches the fragment at once, so manageDevices gets a fragment that is
        // already in place.
        own.supportFragmentManager.beginTransaction().add(frame.id, screen).commitNow()
        var answer: Result? = null
        AuthUI.manageDevices(screen) { answer = it }
        waitFor("the devices page") { own.supportFragmentManager.fragments.any { it is com.fenvozo.auth.ui.guid.ManageDevicesFragment && it.view != null } }
        val before = eventLog(game, backend)
        // Back on the devices page answers EmailUI.closeAllResult and logs click.dvc.close.
        own.onBackPressed()
        waitFor("the game's listener") { answer != null }
        assertEquals(EmailUI.closeAllResult, answer)
        waitForEvents(game, backend, before, "click.dvc.close")
    }

    @Test
    fun theIdentityPageReportsTheVerificationAndItsState() {
        // No sign-in is needed. The page is loaded from the verify address with service_id 100 and
        // type SDI.
        var answer: Pair<Result, String?>? = null
        AuthUI.verifyIdentification(game, true) { r, state -> answer = r to state }
        val identity = screen()
        assertEquals(backend.url() + "/verify?service_id=100&type=SDI", shadowOf(page(identity)).lastLoadedUrl)
        val transport = page(identity).WebViewTransport()
        shadowOf(page(identity)).webChromeClient.onCreateWindow(page(identity), false, true,
            android.os.Message.obtain(android.os.Handler(Looper.getMainLooper())).also { it.obj = transport })
        assertOnlyItsHostStays(game, transport.webView, backend.url() + "/verify/done")
        // The page reports a completed verification with state s1. Back then closes the screen,
        // and the listener gets success together with that state.
        bridge(identity, "sendingDataToClient", "{\"verification_complete\":true,\"state\":\"s1\"}")
        identity.get().onBackPressed()
        closeScreen(identity)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.first.isSuccessful)
        assertEquals("s1", answer!!.second)
    }

    @Test
    fun theSwitchAccountPageSucceedsOnlyOnceTheSwitchCompleted() {
        signIn()
        var answer: Result? = null
        AuthUI.switchAccount(game) { answer = it }
        var switch = screen()
        assertEquals(backend.url() + "/switch", shadowOf(page(switch)).lastLoadedUrl)
        // Leaving without the completion message answers a cancel.
        switch.get().onBackPressed()
        closeScreen(switch)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isCanceled)

        answer = null
        AuthUI.switchAccount(game) { answer = it }
        switch = screen()
        // After the page sends account_switch_completed, back answers success, and the session is
        // cleared.
        bridge(switch, "sendingDataToClient", "account_switch_completed")
        switch.get().onBackPressed()
        closeScreen(switch)
        waitFor("the game's listener") { answer != null }
        assertTrue(answer.toString(), answer!!.isSuccessful)
        assertEquals(null, Auth.getAccessToken())
    }
}
