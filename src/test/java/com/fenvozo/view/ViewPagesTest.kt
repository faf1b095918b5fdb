/*
 * Drives ViewActivity and ViewUI in the Robolectric sandbox against a local Backend, whose URL is
 * written into every endpoint constant before each test. Helpers open the activity with
 * ViewRequest extras, run the main looper until a condition holds, find the newest
 * WebViewFragment2 that has a view, and call the page's JavaScript bridge directly. The tests
 * cover showing pages in turn, and the closing data and exposure logs handed to
 * ViewUI.pendingCallback. They also cover bridge answers written back as javascript: URLs, token
 * refresh and withdrawal, link handling, the external browser going through a token exchange, and
 * downloaded UI strings that follow the language.
 */
package com.fenvozo.view

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import app.webview.WebViewFragment2
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Language
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import com.fenvozo.stub.Backend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The pages on screen: ViewActivity's queue, the page's bridge and links, the external browser, the View strings. */
@RunWith(ProjectRunner::class)
class ViewPagesTest {
    private lateinit var backend: Backend
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = Backend.start()
        // Every URL constant points at the backend, so each network call in these tests lands
        // there. The whole object is replaced, which drops keys that an earlier test added, such
        // as enable_loading_resources.
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("gateway_url", backend.url())
            .put("accounts_gateway_url", backend.url()).put("resources_url", backend.url())
            .put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
    }

    @After
    fun tearDown() {
        backend.close()
        // pendingCallback is static state on ViewUI; clearing it keeps a callback set by one test
        // from receiving another test's result.
        ViewUI.pendingCallback = null
    }

    /**
     * Runs the main looper until done returns true or ten seconds pass, then asserts once more so
     * that a timeout fails with the message what. The sleep between idles lets results posted from
     * other threads arrive.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    private fun open(vararg requests: ViewRequest): ActivityController<ViewActivity> {
        // The requests are passed as a Parcelable array under the viewRequests extra.
        val intent = Intent(context, ViewActivity::class.java).putExtra("viewRequests", arrayOf<Parcelable>(*requests))
        val controller = Robolectric.buildActivity(ViewActivity::class.java, intent).setup()
        // The web view may not exist right after setup, so this waits until the newest attached
        // page has one.
        until("a page on screen") { page(controller.get())?.getWebView() != null }
        return controller
    }

    private fun page(activity: ViewActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment2>().lastOrNull { it.view != null }

    /**
     * Reads the last URL loaded into the page's WebView through its shadow; as the value-action
     * test checks, bridge answers arrive here as javascript: URLs.
     */
    private fun lastLoaded(activity: ViewActivity): String? = shadowOf(page(activity)!!.getWebView()).lastLoadedUrl

    /** The page's script calls the SDK's bridge, with callback id 3. */
    private fun bridge(activity: ViewActivity, action: String, data: String?) {
        (shadowOf(page(activity)!!.getWebView()).getJavascriptInterface(StoveJavaScriptInterface.InterfaceName) as StoveJavaScriptInterface)
            .invoke(action, data, "3")
    }

    private fun signIn(): Activity {
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Secure.putString(game.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        var result: Result? = null
        Auth.register(game, GuestProvider(), emptyList()) { r, _ -> result = r }
        // Registration finishes on its own schedule, so the result is polled; a failed result is
        // printed in the assertion message.
        until("signed in") { result != null }
        assertTrue(result.toString(), result!!.isSuccessful)
        return game
    }

    @Test
    fun viewActivityShowsThePagesInTurnThenTheGameGetsTheClosingDataAndEachPagesExposure() {
        var got: Triple<Result, Map<*, *>, JSONArray>? = null
        // Captures what ViewUI hands the game when the pages close: the result, the closing data
        // map and the exposure log array.
        ViewUI.pendingCallback = { r, info, logs -> got = Triple(r, info, logs) }
        // Page 7 is a pop-up whose text close button hides it for one day; page 8 is shown full
        // screen.
        val controller = open(
            ViewRequest("https://pages/7", 7, viewConfiguration = ViewConfiguration(bottomCloseButtonType = BottomCloseButtonType.Text, disallowedDay = 1)),
            ViewRequest("https://pages/8", 8, viewConfiguration = ViewConfiguration(displayType = DisplayType.Full)))
        val activity = controller.get()
        assertEquals("https://pages/7", page(activity)!!.url)
        // the pop-up's bottom text closes it for today; the full page comes next
        page(activity)!!.partialLayoutBinding!!.disallowedDayText.performClick()
        until("the second page") { page(activity)?.url == "https://pages/8" }
        // A full display has fullLayoutBinding, where the pop-up used partialLayoutBinding.
        assertNotNull(page(activity)!!.fullLayoutBinding)
        // closeWebview ends the whole run, and its payload reaches the game unchanged as
        // received_data.
        bridge(activity, "closeWebview", "{\"reward\":\"gem\"}")
        until("the pages closed") { activity.isFinishing }
        controller.pause().stop().destroy()

        val (result, info, logs) = got!!
        assertTrue(result.isSuccessful)
        assertEquals(mapOf("received_data" to "{\"reward\":\"gem\"}"), info)
        // There is one exposure log per page, in the order the pages were shown.
        assertEquals(listOf(7, 8), (0 until logs.length()).map { logs.getJSONObject(it).getInt("sequence") })
        val user = Auth.getAccessToken()?.user?.userId
        // Only page 7 was closed with its day-limit text, so only it has an entry stored under the
        // key user:sequence.
        assertNotNull(context.getSharedPreferences(View.Domain, 0).get(context, "$user:7", null))
        assertNull(context.getSharedPreferences(View.Domain, 0).get(context, "$user:8", null))
    }

    @Test
    fun theImmersiveRunnableOfAnotherScreenHidesTheBarsAsViewActivitysDoes() {
        val shown = android.view.View(context)
        // Only the resulting visibility flags matter here, compared with what
        // ViewActivity.hideSystemUi sets on a fresh view.
        app.dispatch.ImmersiveModeRunnable(shown, 3).run()
        val bars = android.view.View(context).also { ViewActivity.hideSystemUi(it) }
        assertEquals(bars.systemUiVisibility, shown.systemUiVisibility)
    }

    @Test
    fun valueActionsAnswerThroughThePagesCallbackScriptAndAnUnknownActionGetsNoAnswer() {
        val activity = open(ViewRequest("https://pages/1", 1)).get()
        // With a key and a default, the answer carries return_code 0 and a value equal to the
        // default, 3.
        bridge(activity, "getValue", "{\"key\":\"level\",\"default\":3}")
        until("the answer") { lastLoaded(activity)!!.startsWith("javascript:") }
        val answer = lastLoaded(activity)!!
        assertTrue(answer, answer.startsWith("javascript:StoveJSBridge.callback('3', null, '{"))
        assertTrue(answer, answer.contains("\\u0022return_code\\u0022:0") && answer.contains("\\u0022value\\u0022:3"))
        // Without a key, the answer carries error code 39002 instead.
        bridge(activity, "getValue", "{}")
        until("the error answer") { lastLoaded(activity)!!.contains("39002") }

        val before = lastLoaded(activity)
        bridge(activity, "noSuchAction", "{}")
        // There is no answer to wait for, so the test sleeps, drains the looper, then checks that
        // the last loaded URL is unchanged and the activity stays open.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, lastLoaded(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun thePageRefreshesTheTokenAndAWithdrawalItReportsSignsTheMemberOut() {
        signIn()
        val token = Auth.getAccessToken()!!.token
        val activity = open(ViewRequest("https://pages/1", 1)).get()
        bridge(activity, "refreshToken", null)
        // The answer is recognised by the com.fenvozo.success marker in the loaded script; after
        // it, the stored token must differ from the one held before.
        until("the refresh answer") { lastLoaded(activity)!!.contains("com.fenvozo.success") }
        assertTrue(Auth.getAccessToken()!!.token != token)

        // The plain string withdraw_complete, not JSON, is enough to end the session.
        bridge(activity, "sendingDataToClient", "withdraw_complete")
        until("signed out") { Auth.getAccessToken() == null }
    }

    @Test
    fun linksOfAPageOpenTheirAppItsFallbackACommunityPageOrTheBrowser() {
        val activity = open(ViewRequest("https://pages/1", 1)).get()
        val webView = page(activity)!!.getWebView()!!
        // follow returns true when it has handled the URL itself and false when the WebView should
        // load it, as the plain https case below shows.
        fun follow(url: String) = com.fenvozo.auth.ui.follow(webView, url)
        val app = shadowOf(context)

        assertTrue(follow("intent://shop#Intent;scheme=game;package=com.example.shop;end"))
        val started = app.nextStartedActivity
        assertEquals("com.example.shop", started.`package`)
        assertEquals("game://shop", started.dataString)
        // With no package but a browser_fallback_url, the decoded fallback is loaded in the same
        // WebView and no activity is started.
        assertTrue(follow("intent://shop#Intent;scheme=game;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fshop;end"))
        assertEquals("https://example.org/shop", shadowOf(webView).lastLoadedUrl)
        assertNull(app.nextStartedActivity)
        // The stovewebs scheme is turned into an https address that is started as an outside
        // activity.
        assertTrue(follow("stovewebs://example.org/event"))
        assertEquals("https://example.org/event", app.nextStartedActivity.dataString)
        // Other schemes such as mailto are started as ACTION_VIEW with the URL unchanged.
        assertTrue(follow("mailto:help@example.org"))
        assertEquals(Intent.ACTION_VIEW, app.peekNextStartedActivity().action)
        assertEquals("mailto:help@example.org", app.nextStartedActivity.dataString)
        assertFalse(follow("https://example.org/page"))
        // The community scheme instead opens its https page as a new page inside this activity.
        assertTrue(follow("stovecommunitys://example.org/board"))
        until("the community page") { page(activity)?.url == "https://example.org/board" }
    }

    @Test
    fun theExternalBrowserOpensTheTokenExchangeWithAOneTimeStateOfTheSession() {
        val game = signIn()
        var result: Result? = null
        // With no activity able to take a browsable http intent, the call ends with
        // Result.canceledResult.
        ViewUI.openExternalBrowser(game, "https://example.org/event") { result = it }
        until("no browser") { result != null }
        assertEquals(Result.canceledResult, result)

        // with the device's browser
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // An activity with a VIEW filter for http in the DEFAULT and BROWSABLE categories is
        // enough to make the same call succeed.
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        shadowOf(context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
        })
        result = null
        ViewUI.openExternalBrowser(game, "https://example.org/event") { result = it }
        until("the browser") { result != null }
        assertTrue(result.toString(), result!!.isSuccessful)
        val url = Uri.parse(shadowOf(context).nextStartedActivity.dataString)
        // The browser is sent to the backend's token-exchange path rather than the event address;
        // the event address is passed along as redirect_url, and state must be non-empty.
        assertEquals("${backend.url()}/auth/token-exchange", url.buildUpon().clearQuery().build().toString())
        assertEquals("https://example.org/event", url.getQueryParameter("redirect_url"))
        assertTrue(url.getQueryParameter("state")!!.isNotEmpty())
    }

    @Test
    fun theViewStringsAreDownloadedAtInitializeAndSwappedWhenTheLanguageChanges() {
        // Downloading is switched on and the map emptied, so any entry seen afterwards comes from
        // the download started by InitializeObserver.callback.
        Constants.constants.put("enable_loading_resources", true)
        ViewUI.setViewUIResourceMap(emptyMap())
        InitializeObserver.callback(null)
        until("the strings") { ViewUI.getViewUIResourceMap().isNotEmpty() }
        // The first download yields Close for the close button key.
        assertEquals("Close", ViewUI.getViewUIResourceMap()["stove_view_close_button"])

        // Changing the language must fetch the strings again and replace the entry for the same
        // key.
        Localization.setLanguage(context, Language.Korean)
        until("the Korean strings") { ViewUI.getViewUIResourceMap()["stove_view_close_button"] == "\uB2EB\uAE30" }
    }
}
