/*
 * Drives the email account screens end to end under Robolectric: each test opens an EmailUI or
 * AuthUI flow from a signed-out game activity, types into the top fragment's fields, clicks
 * buttons, answers alerts, then waits for the screen to finish and checks the Result handed to the
 * game's listener. setUp starts a fresh Backend for every test and builds the game on constants
 * pointing at it, and tearDown closes it. Accounts a test needs beforehand are made without UI in
 * signedIn, and signIn later re-checks credentials, so the screens are judged by what the backend
 * accepts afterwards.
 */
package com.fenvozo.auth.ui.email

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.ui.answerCaptcha
import com.fenvozo.auth.ui.signedOutGame
import com.fenvozo.auth.ui.standInConstants
import com.fenvozo.auth.ui.startedScreen
import com.fenvozo.auth.ui.texts
import com.fenvozo.auth.ui.waitFor
import com.fenvozo.auth.ui.eventLog
import com.fenvozo.auth.ui.waitForEvents
import com.fenvozo.auth.Auth
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.AuthUI
import com.fenvozo.auth.ui.AuthUIActivity
import com.fenvozo.auth.ui.R
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import com.fenvozo.stub.EmailRoutes
import com.fenvozo.stub.GuardRoutes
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

/** The email screens (sign-up, sign-in, verification, password change) driven as a player would, against the stand-in. */
@RunWith(ProjectRunner::class)
class EmailUITest {
    /**
     * Started anew in setUp and closed in tearDown, so every test talks to its own server.
     */
    private lateinit var backend: Backend
    /**
     * The signed-out activity from which every screen and SDK call in these tests is started.
     */
    private lateinit var game: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        game = signedOutGame(standInConstants(backend))
    }

    @After
    fun tearDown() = backend.close()

    /**
     * Call right after an EmailUI or AuthUI call, to get the controller of the screen that call
     * started from game.
     */
    private fun screen() = startedScreen(game)

    /** Waits for the alert showing text and presses its button. */
    private fun answerAlert(text: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Matches any text in the latest showing dialog by substring, so callers can pass just an
        // error code such as "[10101]" instead of the whole message.
        waitFor("the alert '$text'") {
            val d = ShadowDialog.getLatestDialog()
            d?.isShowing == true && texts(d.window!!.decorView).any { it.contains(text) }
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /** The shown view with that id on the screen's top fragment. */
    private fun ActivityController<AuthUIActivity>.view(id: Int): View {
        var v: View? = null
        // Only the last visible fragment is searched, so after a screen swaps in a new page the
        // lookup finds that page's view; it polls because the fragment may not be attached yet.
        waitFor("view $id") { v = get().supportFragmentManager.fragments.lastOrNull { it.isVisible }?.view?.findViewById(id); v != null }
        return v!!
    }

    /** The system's part: the screen that finished is destroyed, which hands the game its result. */
    private fun ActivityController<AuthUIActivity>.closes() {
        // Robolectric does not run the remaining lifecycle steps by itself after finish(), so the
        // test drives pause, stop and destroy here; tests wait for the game's listener only after
        // this.
        waitFor("the screen closes") { get().isFinishing }
        pause().stop().destroy()
    }

    /**
     * Goes through view(), so it also waits until the field is shown.
     */
    private fun ActivityController<AuthUIActivity>.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    private fun agreedTerms(): List<TermsOfServiceData> {
        var terms: List<TermsOfServiceData>? = null
        // Every fetched term is marked agreed because register calls take the agreed list; a null
        // list becomes empty.
        TermsOfService.fetchForRegister(game) { _, l -> terms = l.orEmpty().onEach { it.isAgreed = true } }
        waitFor("the terms") { terms != null }
        return terms!!
    }

    /** An email account made headless (platform member, then game user) and signed in through EmailProvider. */
    private fun signedIn(email: String, password: String) {
        // done is set only by a failed first step or by the final login, so the wait ends on the
        // first failure or on the sign-in; the registerForGame result itself is not checked.
        var done: Result? = null
        Email.register(game, email, password, agreedTerms()) { r, _ ->
            if (!r.isSuccessful) done = r
            else Email.registerForGame(game, email, password, agreedTerms()) { _, _ ->
                Auth.login(game, EmailProvider().apply { map = mapOf("user_id" to email, "password" to password) }) { l, _ -> done = l }
            }
        }
        waitFor("the sign-in") { done != null }
        // Prints the Result when the assertion fails.
        assertTrue(done.toString(), done!!.isSuccessful)
    }

    private fun signIn(email: String, password: String): Result {
        var got: Result? = null
        // Logging out first makes login check the credentials afresh rather than reuse a session;
        // the Result is returned unasserted so tests can check failures too.
        Auth.logout(game)
        Auth.login(game, EmailProvider().apply { map = mapOf("user_id" to email, "password" to password) }) { r, _ -> got = r }
        waitFor("the sign-in") { got != null }
        return got!!
    }

    @Test
    fun aPlayerSignsUpOnTheEmailScreenAndSignsInWithThatPassword() {
        var got: Result? = null
        // got stays null until the screen is destroyed, which closes() drives, so the listener
        // check must come after it.
        EmailUI.register(game, agreedTerms(), null) { r, _ -> got = r as Result; Unit }
        val register = screen()
        register.type(R.id.email_edit_text, "ann@example.com")
        register.type(R.id.password_edit_text, "first-pass1")
        register.type(R.id.confirm_password_edit_text, "first-pass1")
        register.view(R.id.register_button).performClick()
        register.closes()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.isSuccessful)
        // Proves the password typed on the screen is the one the account was given.
        assertTrue(signIn("ann@example.com", "first-pass1").isSuccessful)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndTheRightOneSignsIn() {
        signedIn("bob@example.com", "first-pass1")
        // The account is made headless, then signed out, so the login screen starts with no
        // session.
        Auth.logout(game)
        var got: Result? = null
        var map: Map<*, *>? = null
        EmailUI.login(game) { r, m -> got = r as Result; map = m as Map<*, *>?; Unit }
        val login = screen()
        login.type(R.id.email_edit_text, "bob@example.com")
        login.type(R.id.password_edit_text, "wrong-pass1")
        login.view(R.id.login_button).performClick()
        // A wrong password keeps the screen open behind an alert and leaves the listener uncalled,
        // so the same screen is reused for the retry.
        answerAlert("[10101]")
        assertEquals(null, got)
        login.type(R.id.password_edit_text, "first-pass1")
        login.view(R.id.login_button).performClick()
        login.closes()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.isSuccessful)
        // The second listener argument carries the token result, checked only for containing
        // access_token.
        assertTrue(map.toString(), map!!["access_token_result"].toString().contains("access_token"))
    }

    @Test
    fun theEmailIsVerifiedOnlyWithTheCodeTheStandInIssued() {
        signedIn("cid@example.com", "first-pass1")
        var got: Result? = null
        EmailUI.verify(game) { r, _ -> got = r as Result; Unit }
        val verify = screen()
        // The verify screen is prefilled with the signed-in account's email.
        assertEquals("cid@example.com", (verify.view(R.id.email_edit_text) as EditText).text.toString())
        verify.view(R.id.send_email_button).performClick()
        // Sending the mail swaps in VerifyConfirmFragment, whose button with the same id then asks
        // for the verification status.
        waitFor("the confirm screen") { verify.get().supportFragmentManager.findFragmentByTag("VerifyConfirmFragment") != null }
        // Not verified yet: the screen says so.
        verify.view(R.id.send_email_button).performClick()
        answerAlert("not verified yet")
        // Fetched over plain HTTP as a mail link would be; an unknown code gets 40402 in the
        // body's code field.
        val refused = JSONObject(URL(backend.url() + "/auth-secure/v1.0/email/verify?code=none").readText())
        assertEquals(40402, refused.getInt("code"))
        // lastCode reads the code the backend issued for this address and purpose, so the link
        // below uses exactly that code.
        val code = EmailRoutes.current.lastCode("cid@example.com", "VERIFY")
        val opened = JSONObject(URL(backend.url() + "/auth-secure/v1.0/email/verify?code=$code").readText())
        // Code 0 in the body means the verify call was accepted; the body is printed if not.
        assertEquals(opened.toString(), 0, opened.getInt("code"))
        verify.view(R.id.send_email_button).performClick()
        answerAlert("Your email is verified")
        verify.closes()
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.isSuccessful)
        // verifiedEmail holds right after the screen reports success, and the later sign-in must
        // keep it.
        assertTrue(AuthUI.verifiedEmail())
        // The next sign-in carries the verified email.
        assertTrue(signIn("cid@example.com", "first-pass1").isSuccessful)
        assertTrue(AuthUI.verifiedEmail())
    }

    @Test
    fun aChangedPasswordSignsInAndTheOldOneFails() {
        signedIn("dee@example.com", "first-pass1")
        // Empty listener: the change is judged by later sign-ins, not by this callback.
        AuthUI.manageAccount(game) {}
        val account = screen()
        account.view(R.id.reset_password).performClick()
        // reset_password swaps ChangePasswordFragment into the same activity, so the same
        // controller is used.
        waitFor("the change screen") { account.get().supportFragmentManager.findFragmentByTag("ChangePasswordFragment") != null }
        account.type(R.id.current_password_edit_text, "not-mine1")
        account.type(R.id.new_password_edit_text, "second-pass2")
        account.type(R.id.confirm_password_edit_text, "second-pass2")
        account.view(R.id.change_password_button).performClick()
        // A wrong current password shows the alert and marks the field with an error, leaving the
        // password unchanged.
        answerAlert("[10101]")
        assertTrue((account.view(R.id.current_password_edit_text) as EditText).error != null)
        account.type(R.id.current_password_edit_text, "first-pass1")
        account.view(R.id.change_password_button).performClick()
        // The success alert is dismissed with its negative button.
        answerAlert("Your password has been changed", DialogInterface.BUTTON_NEGATIVE)
        // The old password now gets the same error code as the wrong current password did.
        assertEquals(10101, signIn("dee@example.com", "first-pass1").errorCode)
        assertTrue(signIn("dee@example.com", "second-pass2").isSuccessful)
    }

    @Test
    fun closingAllEmailScreensGivesTheGameTheCancel() {
        var got: Any? = null
        // Switched off for this flow and switched back on once the listener has answered.
        com.fenvozo.base.constants.Constants.enableGUID = false
        EmailUI.login(game) { r, _ -> got = r; Unit }
        val login = screen()
        // the find-password page closes itself once it sent the mail, back to the sign-in screen
        login.view(R.id.find_password).performClick()
        waitFor("the find-password page") { login.get().supportFragmentManager.findFragmentByTag("WebViewFragment")?.view != null }
        // The WebView inside WebViewFragment, whose registered JavaScript bridge is called
        // directly below, as the page's script would.
        val page = login.get().supportFragmentManager.findFragmentByTag("WebViewFragment")!!.requireView().findViewById<android.webkit.WebView>(R.id.web_view)
        // Snapshot of the event log, so waitForEvents counts only events logged after the page
        // closes.
        val before = eventLog(game, backend)
        (shadowOf(page).getJavascriptInterface("_StoveJSBridge") as com.fenvozo.auth.ui.email.JavaScriptInterface).invoke("closeWebview", null, null)
        // Waits for the email sign-in view event, which shows the page closed back to the sign-in
        // screen.
        waitForEvents(game, backend, before, "view.signin.email.auth")
        // With the sign-in screen as the last email screen, its close button finishes the
        // activity.
        login.view(R.id.close_button).performClick()
        login.closes()
        waitFor("the game's listener") { got != null }
        com.fenvozo.base.constants.Constants.enableGUID = true
        // Closing every screen gives the shared canceledResult, compared by equality.
        assertEquals(Result.canceledResult, got)
    }

    /** The captcha page on the screen once it is not the page shown before; answers it with answer, or what its picture shows. */
    private fun ActivityController<AuthUIActivity>.answerCaptcha(before: Fragment?, answer: String? = null): Fragment {
        var page: Fragment? = null
        // A new page is required (page != before) because a refused answer replaces the captcha
        // fragment; passing the first page as before makes the second call wait for its
        // replacement.
        waitFor("the captcha page") { page = get().supportFragmentManager.findFragmentByTag("CaptchaWebFragment"); page != null && page != before && page!!.view != null }
        // A null answer makes the top-level answerCaptcha answer with what the picture shows.
        answerCaptcha(page!!.requireView().findViewById(R.id.web_view), answer)
        return page!!
    }

    @Test
    fun aRefusedCaptchaAtSignUpShowsTheCaptchaAgain() {
        // Turns on the sign-up captcha in the guard routes before the screen submits.
        GuardRoutes.current.signUpCaptcha = true
        EmailUI.register(game, agreedTerms(), null) { _, _ -> Unit }
        val register = screen()
        register.type(R.id.email_edit_text, "eve@example.com")
        register.type(R.id.password_edit_text, "first-pass1")
        register.type(R.id.confirm_password_edit_text, "first-pass1")
        register.view(R.id.register_button).performClick()
        // The inner call answers "wrong" and returns that page; the outer call waits for the new
        // page and answers it correctly.
        register.answerCaptcha(register.answerCaptcha(null, "wrong"))
        register.closes()
        // The account exists only after the right answer, shown by signing in with it.
        assertTrue(signIn("eve@example.com", "first-pass1").isSuccessful)
    }
}
