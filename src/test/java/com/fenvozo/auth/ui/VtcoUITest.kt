package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.GuardRoutes
import com.fenvozo.stub.StandInProvider
import com.fenvozo.stub.VtcoRoutes
import java.net.HttpURLConnection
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

/** The VTCO build (service_region "vn"): sign-in through the VTCO login page (its guest notice and Google button too), its game-withdraw branch, link (also asked for a captcha) and its close. */
@RunWith(ProjectRunner::class)
class VtcoUITest {
    private lateinit var backend: Backend
    private lateinit var game: Activity
    private var got: Pair<Result, AccessToken?>? = null

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend).put("service_region", "vn")
            .put("accounts_gateway_vn_url", backend.url() + "/vtco/login").put("web_captcha_url", backend.url() + "/blockchecker/v1.0/captcha/page"))
        // The guest is the only provider until a test sets more.
        AuthUI.setProviders(game, listOf(GuestProvider()))
    }

    @After
    fun tearDown() = backend.close()

    private fun openLogin(): ActivityController<AuthUIActivity> {
        // Cleared so later waits see only this login's answer.
        got = null
        AuthUI.login(game) { r, t -> got = r to t }
        return startedScreen(game)
    }

    /** The page of the screen's fragment of that tag. */
    private fun page(screen: AuthUIActivity, fragment: String): WebView? =
        screen.supportFragmentManager.findFragmentByTag(fragment)?.view?.findViewById(R.id.web_view)

    /**
     * The page's registered _StoveJSBridge object; fails with a ClassCastException or
     * NullPointerException when the page has none.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface

    /** What the VTCO login page does once the account signed in there: hands its authorization code to the app. */
    private fun signInOnThePage(screen: AuthUIActivity, account: String) =
        bridge(page(screen, "VTCOLoginFragment")!!)
            .invoke("sendLoginResult", JSONObject().put("authorization_code", VtcoRoutes.authorize(account)).toString(), null)

    /** Answers each terms page that opens (sign-up terms, then the agreement asked of a member without a verified age). */
    private fun agreeWhileAsked(screen: ActivityController<AuthUIActivity>) {
        // Loops while terms pages keep opening and ends once the screen finishes with no terms
        // page left.
        while (true) {
            // Either condition ends the wait, so a screen that finishes straight after the login
            // page ends the loop with no terms answered.
            waitFor("a terms page or the end") { screen.get().isFinishing || termsPage(screen.get()) != null }
            val web = termsPage(screen.get()) ?: break
            val ids = Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("service_id")
            // The service_id value read from the page URL is encoded again before going back into
            // a query string.
            val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(ids)).readText())
                .getJSONObject("value").getJSONArray("service_infos")
            for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { list ->
                for (j in 0 until list.length()) list.getJSONObject(j).put("check_yn", "Y")
            }
            bridge(web).invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
            // Waits for a different page, or none, so the same page is not answered twice; !==
            // compares references, and null differs too.
            waitFor("the terms page closes") { termsPage(screen.get()) !== web }
        }
        // Destroying the finished screen stands in for the system closing it.
        screen.pause().stop().destroy()
    }

    /**
     * The web view of the latest terms fragment, found by class simple name; null when none is on
     * screen.
     */
    private fun termsPage(screen: AuthUIActivity) =
        screen.supportFragmentManager.fragments.lastOrNull { it.javaClass.simpleName == "TermsOfServiceFragment" }?.view
            ?.findViewById<WebView>(R.id.web_view)

    private fun signIn(account: String): Long {
        Auth.logout(game) // a signed-in member's login screen asks only for its terms
        val login = openLogin()
        // The account name alone picks the VTCO identity, so the same name reaches the same
        // member.
        signInOnThePage(login.get(), account)
        agreeWhileAsked(login)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        return got!!.second!!.user.memberNumber
    }

    @Test
    fun theLoginPageSignsUpItsAccountOnceThenSignsItIn() {
        // Signing in twice as alice gives the same member number: the first pass registers, the
        // second only signs in.
        val member = signIn("alice")
        assertEquals(member, signIn("alice"))
        assertEquals(member, Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun aPendingGameWithdrawalIsOfferedForCancelAndClosingItSignsOut() {
        signIn("bob")
        // Service id 100 is the one standInConstants sets, and the POST uses the member's token as
        // the withdrawal page would.
        fun fileGameWithdrawal() = (URL(backend.url() + "/stove-terms/v3.0/withdraw?service_id=100").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty("authorization", "bearer " + Auth.getAccessToken()!!.token)
            inputStream.readBytes()
        }
        fileGameWithdrawal()
        // Signed out so the next login starts with no session.
        Auth.logout(game)
        val login = openLogin()
        signInOnThePage(login.get(), "bob")
        waitFor("the pending withdrawal alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the screen closes") { login.get().isFinishing }
        login.pause().stop().destroy()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), !got!!.first.isSuccessful)
        assertEquals(null, Auth.getAccessToken())

        // openLogin resets got, so the second answer is read fresh.
        val again = openLogin()
        signInOnThePage(again.get(), "bob")
        waitFor("the pending withdrawal alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        agreeWhileAsked(again)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
    }

    /** A guest opens manage account's link (the VTCO page in link mode), the page does its part, and the completed alert leads back to manage account naming the VTCO account. */
    private fun guestLinks(onThePage: (AuthUIActivity) -> Unit) {
        // Its callback is ignored; the session showing up is what the wait checks.
        Auth.register(game, GuestProvider(), emptyList()) { _, _ -> }
        waitFor("a guest session") { Auth.getAccessToken() != null }
        AuthUI.manageAccount(game) { }
        val account = startedScreen(game)
        // The link button on manage account opens the VTCO page in link mode.
        account.get().findViewById<android.view.View>(R.id.link).performClick()
        waitFor("the VTCO login page in link mode") { page(account.get(), "VTCOLoginFragment") != null }
        onThePage(account.get())
        waitFor("the completed alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("manage account names the VTCO account") { texts(account.get().window.decorView).contains("Account: VTCO account") }
    }

    @Test
    fun aGuestLinksItsVtcoAccountFromManageAccountWhichThenNamesIt() = guestLinks { signInOnThePage(it, "xan") }

    @Test
    fun aVtcoLinkAskedForACaptchaLinksWithTheCaptchaAnswer() = guestLinks { screen ->
        GuardRoutes.current.demandCaptcha(Auth.getAccessToken()!!.user.memberNumber)
        signInOnThePage(screen, "yan")
        waitFor("the captcha page") { page(screen, "CaptchaWebFragment") != null }
        answerCaptcha(page(screen, "CaptchaWebFragment")!!)
    }

    @Test
    fun theGuestNoticeConfirmedRegistersANewGuestThroughTheTerms() {
        val login = openLogin()
        // The page asks for the GUEST provider over its bridge, which is expected to raise the
        // guest notice.
        bridge(page(login.get(), "VTCOLoginFragment")!!).invoke("requestThirdParty", JSONObject().put("provider", "GUEST").toString(), null)
        waitFor("the guest notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        agreeWhileAsked(login)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful && got!!.second!!.user.isGuest)
        assertTrue("no sign-in of a guest tried first", backend.calls.none { it.path == "/sign/v2.1/game/signin" })
    }

    @Test
    fun theGoogleButtonOfTheLoginPageHandsTheGoogleAccountToThePageWhichSignsItIn() {
        AuthUI.setProviders(game, listOf(GuestProvider(), StandInProvider("GP", "dan@example.com")))
        val login = openLogin()
        val web = page(login.get(), "VTCOLoginFragment")!!
        bridge(web).invoke("requestThirdParty", JSONObject().put("provider", "GP").toString(), null)
        // The app answers the page by loading a javascript: URL calling StoveJSBridge.callback
        // with onThirdPartyResult, whose JSON carries the account's user_id.
        waitFor("the page gets the Google account") { shadowOf(web).lastLoadedUrl.startsWith("javascript:StoveJSBridge.callback('onThirdPartyResult'") }
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\"user_id\":\"dan@example.com\""))
        // The page then signs in with an account name made of the provider code and the address.
        signInOnThePage(login.get(), "GP:dan@example.com")
        agreeWhileAsked(login)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful && !got!!.second!!.user.isGuest)
    }

    @Test
    fun closingTheLoginPageClosesAllWithNoToken() {
        val login = openLogin()
        assertOnlyItsHostStays(game, page(login.get(), "VTCOLoginFragment")!!, backend.url() + "/vtco/terms")
        // A session signed in meanwhile (elsewhere in the game) is not the page's answer.
        await<Result> { done -> Auth.register(game, GuestProvider(), emptyList()) { r, _ -> done(r!!) } }
        // Closing after that session exists still answers cancel with a null token.
        login.get().findViewById<android.view.View>(R.id.close_button).performClick()
        waitFor("the screen closes") { login.get().isFinishing }
        login.pause().stop().destroy()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isCanceled)
        assertEquals(null, got!!.second)
    }
}
