/*
 * Runs Steam, Apple and Google sign-in through their web screens against a local Backend, which
 * serves the sign-in pages as well as Google's auth and token addresses. signIn starts the Auth
 * call, builds whichever screen it starts, and then acts for the player. With no account it taps
 * the close button. For Google's screen it hands over the redirect that the WebView would follow.
 * For the others it fetches the page and calls the screen's bridge with the page script's
 * arguments. The custom-tab test instead registers a custom-tab browser, so Google opens in a tab
 * and returns through the screen's intent filter. Google reads its client id and secret from
 * meta-data, which setGoogleClient writes.
 */
package com.fenvozo.auth

import android.app.Activity
import android.net.Uri
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsService
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.apple.AppleProvider
import com.fenvozo.auth.google.GoogleProvider
import com.fenvozo.auth.steam.SteamProvider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Sign-in with Steam, Apple and Google through their pages (SteamLoginActivity, AppleLoginActivity and their page
 * bridges; GoogleWebSignInActivity, the provider's way without Play services, and its token exchange) against the
 * backend stand-in's pages (WebSignInRoutes). The test plays the system (opens the started screen,
 * destroys it once it finishes) and the page's script (Robolectric's WebView runs none).
 */
@RunWith(ProjectRunner::class)
class WebSignInTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        // gateway_url and google_token_url also point at the backend, so the Google token exchange
        // reaches this backend.
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("gateway_url", backend.url())
            .put("google_token_url", backend.url() + "/google/token")
            .put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = backend.close()

    /** Signs in (or registers) with the provider; on its page the player enters the account, or closes it when null. */
    private fun signIn(provider: Provider, account: String?, register: Boolean = false): Pair<Result?, AccessToken?> {
        var answer: Pair<Result?, AccessToken?>? = null
        // The flag chooses between register and login; either way the listener's two values become
        // the answer.
        if (register) Auth.register(activity, provider, emptyList()) { r, t -> answer = r to t }
        else Auth.login(activity, provider) { r, t -> answer = r to t }
        var page: ActivityController<out Activity>? = null
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity.application).nextStartedActivity
            if (started != null) {
                // The started screen is built from the class named in the intent, with the intent
                // itself passed in, so it sees the same extras.
                page = Robolectric.buildActivity(Class.forName(started.component!!.className).asSubclass(Activity::class.java), started).setup()
                // The steam module's ids are used for every screen, whichever provider started it.
                val web = page.get().findViewById<WebView>(com.fenvozo.auth.steam.R.id.web_view)
                if (account == null) page.get().findViewById<android.view.View>(com.fenvozo.auth.steam.R.id.close_button).performClick()
                else if (page.get().javaClass.simpleName == "GoogleWebSignInActivity") googlePage(web, account)
                else answerPage(shadowOf(web).lastLoadedUrl + "&account=" + Uri.encode(account), shadowOf(web).getJavascriptInterface("_StoveJSBridge"))
            }
            // page is cleared once destroyed, so a finished screen is torn down only once.
            if (page != null && page.get().isFinishing) page.pause().stop().destroy().also { page = null }
            Thread.sleep(10)
        }
        // If no answer arrives within 10 seconds, the test fails here.
        return answer ?: throw AssertionError("no answer")
    }

    /** What the page's script does once the account is entered: it calls the bridge with the page's answer. */
    private fun answerPage(url: String, bridge: Any) {
        // The text between "_StoveJSBridge.invoke(" and the last ");</script>" is wrapped in
        // brackets and read as a JSON array of the call's arguments. For example, invoke("a","b")
        // yields ["a","b"].
        val page = URL(url).readText()
        val args = JSONArray("[" + page.substringAfter("_StoveJSBridge.invoke(").substringBeforeLast(");</script>") + "]")
        // The bridge comes from the shadow typed as Any, so its invoke method is found and called
        // by reflection, with the page's first two arguments and a null third.
        bridge.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java)
            .invoke(bridge, args.getString(0), args.getString(1), null)
    }

    /** Google's page (the stand-in's, asked with the query of the address the screen loads) redirects the WebView. */
    private fun googlePage(web: WebView, account: String) {
        // The auth address is asked with the same query that the screen loaded, plus the account.
        val page = URL(backend.url() + "/google/auth?" + Uri.parse(shadowOf(web).lastLoadedUrl).encodedQuery + "&account=" + Uri.encode(account)).readText()
        // The target of location.replace is cut out, and the JSON-style "\/" escapes are turned
        // back into "/".
        val to = page.substringAfter("location.replace(\"").substringBeforeLast("\");</script>").replace("\\/", "/")
        // The redirect address is passed to the screen's WebViewClient.onPageStarted, as a real
        // WebView would do when the page redirects.
        shadowOf(web).webViewClient.onPageStarted(web, to, null)
    }

    private fun setGoogleClient() {
        // A metaData Bundle is created when the package has none, and the client id and secret are
        // written into it.
        val meta = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData
            ?: Bundle().also { shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData = it }
        meta.putString(GoogleProvider.WebClientIdKey, "game.apps.example")
        meta.putString(GoogleProvider.WebClientSecretKey, "secret")
    }

    @Test
    fun googleSignsUpOnceThenSignsInAsTheSameMemberByEmail() {
        setGoogleClient()
        // Google is matched by email: the single provider user's id must be the account entered.
        val (registered, member) = signIn(GoogleProvider(), "ann@example.com", register = true)
        assertTrue(registered.toString(), registered!!.isSuccessful)
        assertEquals("ann@example.com", member!!.user.providerUsers.single().userId)
        val (again, same) = signIn(GoogleProvider(), "ann@example.com")
        assertTrue(again!!.isSuccessful)
        assertEquals(member.user.memberNumber, same!!.user.memberNumber)
    }

    /**
     * Returns the next started activity, pumping the main looper between checks. If nothing starts
     * within 10 seconds, it fails.
     */
    private fun started(): android.content.Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity.application).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing started")
    }

    @Test
    fun googleInACustomTabGetsTheRedirectBackThroughTheFilter() {
        setGoogleClient()
        // A service that answers CustomTabsService's connection action makes this browser package
        // count as a custom-tab browser, so Google sign-in goes out to a tab.
        val chrome = ServiceInfo().apply {
            packageName = "com.android.chrome"; processName = packageName; name = "$packageName.Tabs"
            applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        }
        shadowOf(activity.packageManager).addOrUpdateService(chrome)
        shadowOf(activity.packageManager).addIntentFilterForService(ComponentName(chrome.packageName, chrome.name), IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        var answer: Pair<Result?, AccessToken?>? = null
        Auth.register(activity, GoogleProvider(), emptyList()) { r, t -> answer = r to t }
        // The first activity started is the SDK screen; building that screen starts the second
        // one, the tab intent aimed at the browser package.
        val opener = started()
        val screen = Robolectric.buildActivity(Class.forName(opener.component!!.className).asSubclass(Activity::class.java), opener).setup()
        val tab = started()
        assertEquals(chrome.packageName, tab.`package`)
        // The screen is paused and stopped, as it would be while the tab covers it.
        screen.pause().stop()
        // The auth page is fetched with the tab's query and the account, and its redirect is sent
        // as a VIEW intent in the BROWSABLE category, the way a browser would send it.
        val page = URL(backend.url() + "/google/auth?" + tab.data!!.encodedQuery + "&account=eve@example.com").readText()
        val redirect = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(page.substringAfter("location.replace(\"")
            .substringBeforeLast("\");</script>").replace("\\/", "/"))).addCategory(android.content.Intent.CATEGORY_BROWSABLE)
        // Resolving the redirect must land on the same screen class that opened the tab, through
        // that screen's intent filter.
        val target = activity.packageManager.resolveActivity(redirect, 0)!!.activityInfo
        assertEquals(opener.component!!.className, target.name)
        // a redirect with a code but not the state the tab was sent with (here the old fixed one) is no sign-in
        val forged = redirect.data!!.buildUpon().clearQuery().appendQueryParameter("state", "vendor-${activity.packageName}")
            .appendQueryParameter("code", "4/forged").build()
        // A new instance of the screen is built with the forged address and destroyed at once.
        Robolectric.buildActivity(screen.get().javaClass, android.content.Intent(redirect).setData(forged).setClassName(target.packageName, target.name)).setup().destroy()
        // The main looper is pumped for one second, and no answer may arrive in that time.
        val waited = System.currentTimeMillis() + 1_000
        while (answer == null && System.currentTimeMillis() < waited) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(answer)
        // The genuine redirect opens the screen class again, which finishes immediately; the
        // sign-in then completes and the listener answers.
        val back = Robolectric.buildActivity(screen.get().javaClass, redirect.setClassName(target.packageName, target.name)).setup()
        assertTrue(back.get().isFinishing)
        back.pause().stop().destroy()
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(answer.toString(), answer!!.first!!.isSuccessful)
        assertEquals("eve@example.com", answer!!.second!!.user.providerUsers.single().userId)
    }

    @Test
    fun googleWithoutTheWebClientIdAnswersTheConfigError() {
        // This test never calls setGoogleClient, so the meta-data lacks the client id.
        val (result, token) = signIn(GoogleProvider(), "ann@example.com")
        assertEquals(GoogleProvider.GoogleConfigError, result!!.errorCode)
        assertNull(token)
    }

    @Test
    fun steamSignsUpOnceThenSignsInAsTheSameMember() {
        // Before any register, the Steam login for alice is answered with 41007.
        val (unknown, _) = signIn(SteamProvider(), "alice")
        assertEquals(41007, unknown!!.errorCode)
        val (registered, member) = signIn(SteamProvider(), "alice", register = true)
        assertTrue(registered.toString(), registered!!.isSuccessful)
        assertEquals("STEAM", member!!.user.providerUsers.single().code)
        val (again, same) = signIn(SteamProvider(), "alice")
        assertTrue(again!!.isSuccessful)
        assertEquals(member.user.memberNumber, same!!.user.memberNumber)
    }

    @Test
    fun appleSignsUpOnceThenSignsInAsTheSameMemberById() {
        // Apple is matched by id: the provider user id from the register must come back on the
        // later login.
        val (registered, member) = signIn(AppleProvider(), "bob", register = true)
        assertTrue(registered.toString(), registered!!.isSuccessful)
        val apple = member!!.user.providerUsers.single()
        assertEquals("APPLE", apple.code)
        val (again, same) = signIn(AppleProvider(), "bob")
        assertTrue(again!!.isSuccessful)
        assertEquals(member.user.memberNumber, same!!.user.memberNumber)
        assertEquals(apple.userId, same.user.providerUsers.single().userId)
    }

    @Test
    fun closingThePageCancelsAndAnErrorAnswerFails() {
        setGoogleClient()
        // Each provider's page is closed in turn. The sign-in must cancel with no token and leave
        // provider.map empty.
        for (provider in listOf(SteamProvider(), AppleProvider(), GoogleProvider())) {
            val (closed, none) = signIn(provider, null)
            assertTrue(closed.toString(), closed!!.isCanceled)
            assertNull(none)
            assertTrue(provider.map.isEmpty())
        }
        // With the account left blank, each page answers with a failure. Steam's carries 40101
        // under errorCode in userInfo, and Apple's answer is 30201 with an error entry. Google's
        // refusal counts as a cancel.
        val (steam, _) = signIn(SteamProvider(), "")
        assertEquals(SteamProvider.SteamServerError, steam!!.errorCode)
        assertEquals("40101", steam.userInfo!!["errorCode"])
        val (apple, _) = signIn(AppleProvider(), "")
        assertEquals(30201, apple!!.errorCode)
        assertNotNull(apple.userInfo!!["error"])
        val (denied, _) = signIn(GoogleProvider(), "")
        assertTrue(denied!!.isCanceled)
    }
}
