/*
 * Drives the sign-in screens under MemberModeRunner against a Backend started for each test. Auth
 * is initialized in setUp before any test runs. tearDown cancels the member-mode Auth's heartbeat
 * and access-token jobs, then closes the backend. The helpers find views on the screen's top
 * fragment rather than the activity, since the screens here are fragments stacked in one
 * AuthUIActivity. They wait for each view, so a tap or a typed text waits for its screen to
 * appear. The email, link, sanction and launcher flows build on these helpers.
 */
package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.ui.email.Email
import com.fenvozo.auth.StoveAppProvider
import com.fenvozo.auth.ui.email.EmailProvider
import com.fenvozo.auth.ui.email.EmailUI
import com.fenvozo.auth.ui.email.LoginFragment
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.base.result.Result
import com.fenvozo.member.MemberModeRunner
import com.fenvozo.stub.Backend
import com.fenvozo.stub.EmailRoutes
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

/** The sign-in screens in member mode (a game without the GamingServices provider), driven as a player would. */
@RunWith(MemberModeRunner::class)
class MemberModeScreensTest {
    private lateinit var backend: Backend
    private lateinit var game: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        game = liveGame(backend)
        var initialized: Result? = null
        Auth.initialize(game) { initialized = it }
        // Auth.initialize answers asynchronously; no test touches Auth until its callback has set
        // initialized.
        waitFor("initialize") { initialized != null }
    }

    @After
    fun tearDown() {
        // The member-mode Auth's jobs are cancelled before the backend closes, so they don't
        // outlive the test.
        com.fenvozo.member.auth.Auth.heartbeatJob?.cancel()
        com.fenvozo.member.auth.Auth.cancelAccessTokenJob()
        backend.close()
    }

    /**
     * The last fragment that has a view; last throws NoSuchElementException if none has one.
     */
    private fun top(s: ActivityController<AuthUIActivity>): Fragment = s.get().supportFragmentManager.fragments.last { it.view != null }

    private fun tap(s: ActivityController<AuthUIActivity>, text: String) {
        var found: View? = null
        waitFor("'$text' on the screen") {
            // Finds views whose text contains the label, then keeps only a TextView whose text
            // equals it exactly.
            val shown = ArrayList<View>().also { top(s).requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            // From that TextView it walks up through its parents to the first clickable view,
            // starting with the TextView itself; first throws if no view on that path is
            // clickable.
            found = shown.firstOrNull { it is TextView && it.text.toString() == text }?.let { v -> generateSequence(v) { it.parent as? View }.first { it.isClickable } }
            found != null
        }
        found!!.performClick()
    }

    /** The shown view with that id on the screen's top fragment. */
    private fun view(s: ActivityController<AuthUIActivity>, id: Int): View {
        var v: View? = null
        // Takes the last visible fragment, not merely the last one with a view.
        waitFor("view $id") { v = s.get().supportFragmentManager.fragments.lastOrNull { it.isVisible }?.view?.findViewById(id); v != null }
        return v!!
    }

    private fun type(s: ActivityController<AuthUIActivity>, id: Int, text: String) = (view(s, id) as EditText).setText(text)

    /** "Sign up with email" on the email sign-in screen: the terms agreed, the address and password typed, submitted. */
    private fun signUp(s: ActivityController<AuthUIActivity>, email: String, password: String) {
        // Register opens the terms page first, and the form fields are typed only after the terms
        // are agreed; the password goes in twice for the confirm field.
        view(s, R.id.register).performClick()
        agreeTerms(s)
        type(s, R.id.email_edit_text, email)
        type(s, R.id.password_edit_text, password)
        type(s, R.id.confirm_password_edit_text, password)
        view(s, R.id.register_button).performClick()
    }

    private fun closes(s: ActivityController<AuthUIActivity>) {
        // Waits for finishing, then takes the screen through destroy so its lifecycle ends.
        waitFor("the screen closes") { s.get().isFinishing }
        s.pause().stop().destroy()
    }

    /** The terms page: every term of the services in its address agreed. */
    private fun agreeTerms(s: ActivityController<AuthUIActivity>) {
        // The page is looked for on the top fragment's view; the ids, contents and bridge call
        // then follow the same steps as the login screen's terms page.
        waitFor("the terms page") { top(s).view?.findViewById<WebView>(R.id.web_view) != null }
        val page = top(s).requireView().findViewById<WebView>(R.id.web_view)
        val ids = Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("service_id")
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + Uri.encode(ids)).readText())
            .getJSONObject("value").getJSONArray("service_infos")
        for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { list ->
            for (j in 0 until list.length()) list.getJSONObject(j).put("check_yn", "Y")
        }
        (shadowOf(page).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
    }

    @Test
    fun aGuestLinksGoogleFromManageAccountsLinkScreen() {
        // The Google row comes from a provider answering with user id tess.
        AuthUI.setProviders(game, listOf(GuestProvider(), EmailProvider(), StandInProvider("GP", "tess")))
        Auth.register(game, GuestProvider(), emptyList()) { _, _ -> }
        waitFor("a guest session") { Auth.getAccessToken() != null }
        var answer: Result? = null
        AuthUI.manageAccount(game) { answer = it }
        val account = startedScreen(game)
        tap(account, "Link an account")
        waitFor("the member link screen") { top(account) is LinkFragment }
        tap(account, "Sign in with Google")
        agreeTerms(account)
        // The session's linked accounts must become exactly the one entry "9:tess".
        waitFor("the session's account") { Auth.getAccessToken()!!.user.providerUsers.map { "${it.type}:${it.userId}" } == listOf("9:tess") }
        waitFor("manage account again") { top(account) is ManageAccountFragment }
        top(account).requireView().findViewById<View>(R.id.close_button).performClick()
        closes(account)
        waitFor("the game's listener") { answer != null }
        // Closing manage account answers with the canceled result's error code.
        assertEquals(Result.canceledResult.errorCode, answer!!.errorCode)
    }

    @Test
    fun aPlayerSignsUpByEmailVerifiesTheAddressAndSignsInAgainOnTheEmailScreens() {
        AuthUI.setProviders(game, listOf(GuestProvider(), EmailProvider()))
        var signedUp: AccessToken? = null
        AuthUI.login(game) { _, t -> signedUp = t }
        val login = startedScreen(game)
        // the email screens open on the login screen
        tap(login, "Sign in with email")
        signUp(login, "val@example.com", "val-pass-11")
        // the new address isn't verified: the verification screens, the mail's link, then "I have verified"
        view(login, R.id.send_email_button).performClick()
        waitFor("the confirm screen") { login.get().supportFragmentManager.findFragmentByTag("VerifyConfirmFragment") != null }
        // The verify link is opened directly with the last VERIFY code the email routes hold for
        // the address.
        URL(backend.url() + "/auth-secure/v1.0/email/verify?code=" + EmailRoutes.current.lastCode("val@example.com", "VERIFY")).readText()
        view(login, R.id.send_email_button).performClick()
        waitFor("the verified alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        closes(login)
        waitFor("the signed-up member") { signedUp != null }
        // Logs out so the second login screen opens with no session.
        Auth.logout(game)
        var again: AccessToken? = null
        AuthUI.login(game) { _, t -> again = t }
        val second = startedScreen(game)
        tap(second, "Sign in with email")
        type(second, R.id.email_edit_text, "val@example.com")
        type(second, R.id.password_edit_text, "val-pass-11")
        view(second, R.id.login_button).performClick()
        closes(second)
        waitFor("the member signed in again") { again != null }
        // The second sign-in brings back the same member the sign-up made, and the address counts
        // as verified.
        assertEquals(signedUp!!.user.memberNumber, again!!.user.memberNumber)
        assertEquals(true, AuthUI.verifiedEmail())
    }

    /** An email member made as the email screens make one (the member sign-up); its member number. */
    private fun emailMember(email: String, password: String): Long =
        await<Map<String, Any?>?> { done -> Email.register(game, email, password, emptyList()) { _, m -> done(m) } }!!["member_no"].toString().toLong()

    @Test
    fun aSanctionedMemberSigningInOnTheEmailScreenSeesTheSanctionsMessage() {
        // The member is sanctioned with code B100 before the email screen opens.
        GuardRoutes.current.sanction(emailMember("sid@example.com", "sid-pass-11"), "B100")
        // EmailUI.login opens the email sign-in screen directly, without the login list.
        EmailUI.login(game) { _, _ -> Unit }
        val signIn = startedScreen(game)
        type(signIn, R.id.email_edit_text, "sid@example.com")
        type(signIn, R.id.password_edit_text, "sid-pass-11")
        view(signIn, R.id.login_button).performClick()
        waitFor("the sanction's message") { texts(signIn.get().window.decorView).any { it.contains("suspended for 7 days") } }
    }

    @Test
    fun anAlreadyRegisteredAddressOnTheSignUpScreenGoesToSignInWithTheAddress() {
        emailMember("reg@example.com", "reg-pass-11")
        EmailUI.login(game) { _, _ -> Unit }
        val signIn = startedScreen(game)
        signUp(signIn, "reg@example.com", "reg-pass-11")
        // The alert's OK takes the player to the sign-in screen with the address already filled
        // in.
        waitFor("the already-registered alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-in screen with the address") {
            (top(signIn) as? LoginFragment)?.view?.findViewById<EditText>(R.id.email_edit_text)?.text.toString() == "reg@example.com"
        }
    }

    @Test
    fun aLauncherSignInRegistersTheMemberThenSignsTheSameMemberIn() {
        // The same launcher flow as in LauncherSignInTest, here under member mode.
        val play = LauncherPlay(game)
        play.install()
        play.answer = play.code("yuri")
        val member = play.signUp(StoveAppProvider())!!.user.memberNumber
        val again = play.login()
        assertTrue(again.first.toString(), again.first.isSuccessful)
        assertEquals(member, again.second!!.user.memberNumber)
    }
}
