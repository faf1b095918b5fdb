package com.fenvozo.auth.ui

import android.app.Activity
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.auth.termsofservice.TermsOfService
import com.fenvozo.auth.termsofservice.TermsOfServiceData
import com.fenvozo.auth.ui.captcha.CaptchaUI
import com.fenvozo.auth.ui.email.JavaScriptInterface
import com.fenvozo.auth.ui.operation.AppUpdateFragment
import com.fenvozo.auth.ui.operation.MaintenanceFragment
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.auth.ui.termsofservice.TermsOfServiceUI
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.stub.AccountRoutes
import com.fenvozo.stub.Backend
import com.fenvozo.stub.EmailRoutes
import com.fenvozo.stub.ConstantsRoutes
import com.fenvozo.stub.GuardRoutes
import com.fenvozo.stub.TermsRoutes
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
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

/** The terms, captcha and operation screens (maintenance, app update, dormant and withdrawing accounts) against the stand-in. */
@RunWith(ProjectRunner::class)
class SignInStateScreensTest {
    /**
     * Started fresh in setUp and closed in tearDown, so no test sees another's accounts or calls.
     */
    private lateinit var backend: Backend
    private lateinit var game: Activity
    /**
     * The game's listener answer as (result, token): null until it answers, so tests wait for it
     * to turn non-null and reset it to null before a second sign-in.
     */
    private var got: Pair<Result, AccessToken?>? = null
    /**
     * The email and password the stub provider hands over; user_id is also the address marked
     * verified after sign-up.
     */
    private val credentials = mapOf("user_id" to "p@example.com", "password" to "pw")
    /**
     * Stub provider with code SM: its login reports success at once with whatever map holds, so
     * map must be filled before each sign-in or the SDK gets an empty map.
     */
    private val member = object : Provider {
        override var map: Map<String, String> = emptyMap()
        override val providerCode = "SM"
        override val providerType = 1
        override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) = listener(Result.successResult, map)
    }

    @Before
    fun setUp() {
        backend = Backend.start()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        game.getSharedPreferences("com.fenvozo.base.constants", 0)
            .set(game, "constants", JSONObject().put("constants_url", backend.url()).toString())
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        meta("com.fenvozo.environment", "live")
        Auth.isInitialized = false
        // await runs the main looper until the callback fires; setup fails here when
        // initialization does not succeed.
        assertTrue(await<Result> { done -> Auth.initialize(game, "1.0") { done(it!!) } }.isSuccessful)
        // The member provider is the only row the login screen lists, which tapMember relies on
        // when it clicks the first child.
        AuthUI.setProviders(game, listOf(member))
        logout()
    }

    /** Signs out and waits for the SDK's observer that then clears the providers' maps (on a background thread). */
    private fun logout() {
        // Read before signing out: with no session there is nothing to wait for, and waiting would
        // fail after waitFor's 10-second limit.
        val signedIn = Auth.getAccessToken() != null
        // Filled first so that an empty map afterwards shows the clearing has happened.
        member.map = credentials
        Auth.logout(game)
        if (signedIn) waitFor("the maps cleared") { member.map.isEmpty() }
    }

    @After
    fun tearDown() {
        // Puts the dormancy threshold back to one year (365 × 24 × 3600 seconds), since a test
        // lowers this shared routes value to 0 and 3600.
        AccountRoutes.dormantAfterSeconds = 365L * 24 * 3600
        backend.close()
    }

    private fun meta(name: String, value: String?) {
        // The package's live ApplicationInfo, edited in place so the SDK reads the new meta-data
        // on its next lookup.
        val info = shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName).applicationInfo!!
        // A null value removes the key, any other value is put as a string; a missing bundle is
        // created first.
        info.metaData = (info.metaData ?: Bundle()).apply { if (value == null) remove(name) else putString(name, value) }
    }

    private fun screen() = startedScreen(game)

    /**
     * findViewsWithText matches case-insensitively by substring, so the filter keeps only visible
     * views whose text is exactly text; the cast assumes each match is a TextView.
     */
    private fun shown(screen: ActivityController<AuthUIActivity>, text: String) =
        ArrayList<View>().also { screen.get().window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filter { it.isShown && (it as TextView).text == text }

    /**
     * The latest dialog cast to AlertDialog; a different kind of dialog fails the test with a
     * ClassCastException.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Registers the member with every sign-up term agreed and returns its member number; the
     * session stays signed in.
     */
    private fun signUp(): Long {
        member.map = credentials
        // A null terms list becomes empty, so registration then goes ahead with no terms.
        val terms = await<List<TermsOfServiceData>> { done -> TermsOfService.fetchForRegister(game) { _, l -> done(l.orEmpty()) } }
        terms.forEach { it.isAgreed = true }
        // The token must be non-null; a failed registration fails here with a
        // NullPointerException.
        val number = await<AccessToken> { done -> Auth.register(game, member, terms) { _, t -> done(t!!) } }.user.memberNumber
        EmailRoutes.current.verified(credentials.getValue("user_id")) // verified before, as the sign-in screens ask
        return number
    }

    /** The login screen with the member's row tapped. */
    private fun tapMember(): ActivityController<AuthUIActivity> {
        // The answer is only read after the screen closes; got stays null until then.
        AuthUI.login(game) { r, t -> got = r to t }
        val login = screen()
        val rows = login.get().findViewById<android.view.ViewGroup>(R.id.list_view)
        // The row text comes from the provider list loading asynchronously; the first child is
        // taken to be the member's row below.
        waitFor("the member's row") { texts(rows).contains("Sign in with email") }
        member.map = credentials // the player types them again: sign-out clears the providers' maps
        // Clicking the row's main view starts the sign-in with the member provider.
        rows.getChildAt(0).findViewById<View>(R.id.main).performClick()
        return login
    }

    private fun post(path: String, token: String, body: JSONObject) = (URL(backend.url() + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Authorization", "bearer $token")
        outputStream.use { it.write(body.toString().toByteArray()) }
        inputStream.readBytes()
    }

    /** What the terms page of a signed-in member does: it saves the terms it shows unless one is left out, then answers. */
    private fun termsPage(screen: ActivityController<AuthUIActivity>, leftOut: Int?) {
        // The web view appears once the terms fragment is laid out; the intent extras in the
        // message help when it never does.
        waitFor("the terms screen: " + screen.get().intent.extras) { screen.get().findViewById<WebView>(R.id.web_view) != null }
        val web = screen.get().findViewById<WebView>(R.id.web_view)
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        // disagree_terms lists, comma separated, the term numbers the page was asked to show; only
        // those are answered.
        val shown = page.getQueryParameter("disagree_terms")!!.split(",")
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" + page.getQueryParameter("service_id")).readText())
            .getJSONObject("value").getJSONArray("service_infos")
        for (i in 0 until services.length()) services.getJSONObject(i).let { s ->
            val list = s.getJSONArray("contents_list")
            // Each service keeps only the shown terms, each marked Y except the one numbered
            // leftOut; with shown [1, 2] and leftOut 2, term 1 gets Y and term 2 gets N.
            s.put("contents_list", JSONArray((0 until list.length()).map { list.getJSONObject(it) }
                .filter { it.getString("terms_type_no") in shown }
                .map { it.put("check_yn", if (it.getInt("terms_type_no") == leftOut) "N" else "Y") }))
            // Only when nothing is left out does the page record the agreement itself, one POST
            // per service, before it answers over the bridge.
            if (leftOut == null) post("/stove-terms/v3.0/agree", Auth.getAccessToken()!!.token, JSONObject()
                .put("service_infos", JSONArray().put(JSONObject().put("service_id", s.getString("service_id")))))
        }
        (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
        // The screen finishing shows the answer was taken; destroying the controller stands in for
        // the system closing it.
        waitFor("the screen closes") { screen.get().isFinishing }
        screen.pause().stop().destroy()
    }

    /** A terms page on the screen (the sign-up terms, type=join, or the signed-in member's) answering with all agreed. */
    private fun agreeAll(screen: ActivityController<AuthUIActivity>, join: Boolean) {
        var web: WebView? = null
        // The join page carries &type=join in its URL, so the member's own terms page is told
        // apart by its absence; the wait also skips a page of the other kind still on screen.
        waitFor("the terms page") {
            web = screen.get().findViewById(R.id.web_view)
            web != null && shadowOf(web).lastLoadedUrl.contains("&type=join") == join
        }
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" +
            Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("service_id")).readText()).getJSONObject("value").getJSONArray("service_infos")
        // Every term of every service is marked agreed.
        for (i in 0 until services.length()) services.getJSONObject(i).getJSONArray("contents_list").let { l ->
            for (j in 0 until l.length()) l.getJSONObject(j).put("check_yn", "Y")
        }
        (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
    }

    /** The screen finishes and the system closes it: the game's listener gets the answer. */
    private fun closed(screen: ActivityController<AuthUIActivity>) {
        // Waiting for the game's listener only after destroying the screen matches the order the
        // system would follow.
        waitFor("the screen closes") { screen.get().isFinishing }
        screen.pause().stop().destroy()
        waitFor("the game's listener") { got != null }
    }

    /**
     * The sequence numbers of the terms the signed-in member still has to agree to, as
     * TermsOfService.fetch lists them; empty when nothing is left.
     */
    private fun toAgree() = await<List<TermsOfServiceData>> { done -> TermsOfService.fetch(game) { _, l -> done(l.orEmpty()) } }.map { it.sequence }

    @Test
    fun aSignedInMemberAgreesToANewVersionOnTheTermsScreen() {
        signUp()
        // Term 1 is revised after sign-up, so the next sign-in is expected to pass through the
        // terms page.
        TermsRoutes.current.revise(1)
        AuthUI.login(game) { r, t -> got = r to t }
        termsPage(screen(), null)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        // Answering with all shown terms agreed leaves nothing for the member to agree to.
        assertEquals(emptyList<Int>(), toAgree())
    }

    @Test
    fun anAnswerLeavingARequiredTermOutStillSignsInAndLeavesItToAgree() {
        signUp()
        // Term 2 is revised and then answered with N: the sign-in still succeeds, but term 2 stays
        // in what fetch returns.
        TermsRoutes.current.revise(2)
        AuthUI.login(game) { r, t -> got = r to t }
        termsPage(screen(), 2)
        waitFor("the game's listener") { got != null }
        assertTrue(got.toString(), got!!.first.isSuccessful)
        assertEquals(listOf(2), toAgree())
    }

    @Test
    fun theGamesSignUpTermsShowInTheSmallLayoutAndHandBackTheAnswer() {
        // The display_size meta-data selects the small layout, checked below by the top padding of
        // the last fragment's view.
        meta("com.fenvozo.auth.ui.display_size", "small")
        var answer: Pair<Result, List<TermsOfServiceData>>? = null
        TermsOfServiceUI.agreeForRegisterGame(game, member) { r, l -> answer = r to l }
        val terms = screen()
        val web = terms.get().findViewById<WebView>(R.id.web_view)
        assertTrue(terms.get().supportFragmentManager.fragments.last().requireView().paddingTop > 0) // the small panel
        assertEquals("join", Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("type"))
        val services = JSONObject(URL(backend.url() + "/tos/v3.0/contents?service_id=" +
            Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("service_id")).readText()).getJSONObject("value").getJSONArray("service_infos")
        // Only the first term of the first service is agreed, so the listener gets 101 agreed and
        // 102 not, each term with its own choice.
        services.getJSONObject(0).getJSONArray("contents_list").getJSONObject(0).put("check_yn", "Y")
        (shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface)
            .invoke("sendResultTermsInfo", JSONObject().put("terms", services).toString(), null)
        waitFor("the screen closes") { terms.get().isFinishing }
        terms.pause().stop().destroy()
        waitFor("the answer") { answer != null }
        assertTrue(answer!!.first.isSuccessful)
        assertEquals(listOf(101 to true, 102 to false), answer!!.second.map { it.sequence to it.isAgreed })
    }

    @Test
    fun theLoginScreenHandsACaptchaDemandToTheCaptchaPageAndSignsInWithItsAnswer() {
        val number = signUp()
        logout()
        // A captcha demand for this member number makes the next sign-in open the captcha page
        // rather than hand back a token.
        GuardRoutes.current.demandCaptcha(number)
        val login = tapMember()
        waitFor("the captcha page") { login.get().findViewById<WebView>(R.id.web_view) != null }
        // answerCaptcha types the text the captcha picture shows, so the guard accepts it.
        answerCaptcha(login.get().findViewById(R.id.web_view))
        waitFor("signed in") { Auth.getAccessToken() != null }
        assertEquals(number, Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun theCaptchaScreenClosedCancels() {
        var answer: Result? = null
        // The site key is expected at the end of the captcha page URL as its siteKey parameter.
        CaptchaUI.load(game, "site-key") { r, _ -> answer = r }
        val captcha = screen()
        assertTrue(shadowOf(captcha.get().findViewById<WebView>(R.id.web_view)).lastLoadedUrl.endsWith("&siteKey=site-key"))
        // The close button, with no answer from the page, reaches the listener as a cancel.
        captcha.get().findViewById<View>(R.id.close_button).performClick()
        captcha.pause().stop().destroy()
        waitFor("the listener") { answer != null }
        assertTrue(answer!!.isCanceled)
    }

    private fun initializeAndShow(): ActivityController<AuthUIActivity> {
        // Cleared so initialize fetches the constants just changed in ConstantsRoutes again.
        Auth.isInitialized = false
        val result = await<Result> { done -> Auth.initialize(game, "1.0") { done(it!!) } }
        // handleResult starts the operation screen the result calls for; its own listener is
        // ignored here.
        OperationUI.handleResult(game, result) {}
        return screen()
    }

    @Test
    fun maintenanceShowsTheNoticeOfTheStandIn() {
        ConstantsRoutes.set("maintenance", "on")
        val screen = initializeAndShow()
        waitFor("the notice") { screen.get().supportFragmentManager.fragments.any { it is MaintenanceFragment } }
        assertTrue(texts(screen.get().window.decorView).containsAll(listOf("Maintenance", "The game is under maintenance.")))
    }

    @Test
    fun aForcedUpdateOffersNoCancelAndAnOptionalOneLetsThePlayerGoOn() {
        ConstantsRoutes.set("update", "ENFORCE_UPDATE")
        val forced = initializeAndShow()
        waitFor("the update screen") { forced.get().supportFragmentManager.fragments.any { it is AppUpdateFragment } }
        // A forced update shows no visible Cancel button and exactly one Update button.
        assertTrue(shown(forced, "Cancel").isEmpty())
        assertEquals(1, shown(forced, "Update").size)
        ConstantsRoutes.set("update", "OPTIONAL_UPDATE")
        var answer: Result? = null
        Auth.isInitialized = false
        // Same sequence with an optional update; this time the listener answer is kept.
        OperationUI.handleResult(game, await<Result> { done -> Auth.initialize(game, "1.0") { done(it!!) } }) { answer = it }
        val optional = screen()
        waitFor("the update screen") { optional.get().supportFragmentManager.fragments.any { it is AppUpdateFragment } }
        // single() fails unless exactly one Cancel button is visible.
        shown(optional, "Cancel").single().performClick()
        waitFor("the screen closes") { optional.get().isFinishing }
        optional.pause().stop().destroy()
        waitFor("the listener") { answer != null }
        // Cancelling an optional update answers success, so the game may go on.
        assertTrue(answer.toString(), answer!!.isSuccessful)
    }

    @Test
    fun aDormantMemberWakesUpFromTheLoginScreenAndSignsIn() {
        val number = signUp()
        logout()
        // A threshold of 0 seconds makes the member dormant at once, so the login raises the
        // dormant notice.
        AccountRoutes.dormantAfterSeconds = 0
        val login = tapMember()
        waitFor("the dormant notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Raised before confirming, so the member does not fall dormant again at the sign-in after
        // the wakeup.
        AccountRoutes.dormantAfterSeconds = 3600
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("woken up") { backend.calls.any { it.path.contains("wakeup") } }
        login.get().findViewById<android.view.ViewGroup>(R.id.list_view).getChildAt(0).findViewById<View>(R.id.main).performClick()
        waitFor("signed in") { Auth.getAccessToken() != null }
        assertEquals(number, Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun aWithdrawingMemberCancelsTheWithdrawalFromTheLoginScreen() {
        val number = signUp()
        // A withdrawal requested while signed in leaves the account pending, which the next
        // sign-in reports.
        assertTrue(await<Result> { done -> Auth.withdraw(game) { done(it!!) } }.isSuccessful)
        logout()
        val login = tapMember()
        waitFor("the withdrawal notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(alert().window!!.decorView).any { it.startsWith("Withdrawal requested on ") })
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("cancelled") { backend.calls.any { it.path.contains("unregister/cancel") } }
        login.get().findViewById<android.view.ViewGroup>(R.id.list_view).getChildAt(0).findViewById<View>(R.id.main).performClick()
        waitFor("signed in") { Auth.getAccessToken() != null }
        assertEquals(number, Auth.getAccessToken()!!.user.memberNumber)
    }

    @Test
    fun aPendingGameWithdrawalIsOfferedAtTheLoginScreenClosedThenKept() {
        val number = signUp()
        // Uses the current token, so this call has to come before logout.
        post("/stove-terms/v3.0/withdraw?service_id=" + Constants.get("service_id", ""), Auth.getAccessToken()!!.token, JSONObject()) // the withdrawal page
        logout()
        val login = tapMember()
        waitFor("the pending withdrawal alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(alert().window!!.decorView).contains("Keep my game account"))
        // The negative button turns the offer down: the listener gets a failure and no session
        // remains.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        closed(login)
        assertTrue(got.toString(), !got!!.first.isSuccessful)
        assertEquals(null, Auth.getAccessToken())

        // Reset so the next wait sees only the second sign-in's answer.
        got = null
        val again = tapMember()
        waitFor("the pending withdrawal alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The positive button keeps the game account, so the sign-in succeeds for the same member.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        closed(again)
        assertTrue(got.toString(), got!!.first.isSuccessful)
        assertEquals(number, got!!.second!!.user.memberNumber)
        // The withdrawal check succeeds once the sign-in has gone through.
        assertTrue(await<Result> { done -> Auth.checkGameWithdraw(game) { done(it!!) } }.isSuccessful)
    }

    @Test
    fun aPlatformMemberNewToTheGameAgreesToTheGameTermsAtTheLoginScreenAndIsSignedIn() {
        // An empty token and an empty terms list: the member exists on the platform with no game
        // terms agreed.
        post("/mauth/v5/member", "", JSONObject().put("member_id", credentials["user_id"]).put("password", credentials["password"])
            .put("join_type", 1).put("terms_agree", JSONArray())) // joined on the platform's web site, not in this game
        EmailRoutes.current.verified(credentials.getValue("user_id"))
        val login = tapMember()
        agreeAll(login, true) // the game's sign-up terms
        agreeAll(login, false) // then the signed-in member's terms screen
        closed(login)
        assertTrue(got.toString(), got!!.first.isSuccessful)
        // A call under /sign/v2.0/game/user shows the game account was created for the platform
        // member.
        assertTrue(backend.calls.any { it.path.startsWith("/sign/v2.0/game/user") })
        // The listener's token belongs to the same member the SDK now holds.
        assertEquals(Auth.getAccessToken()!!.user.memberNumber, got!!.second!!.user.memberNumber)
    }
}
