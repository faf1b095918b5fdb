/*
 * Exercises View's server calls for pop-ups, event news and coupons, and the URL builders that
 * read Constants. A Backend is started for each test, and its recorded calls let the tests check
 * query and body fields. Each asynchronous API is turned into a returned value with await, and
 * tests that need a session sign in as a guest first. Two tests drive ViewUI's overlay: one shows
 * that a pop-up closed for today is left out of the next opening, and the other shows that back
 * with SDK_INT at 32 removes the overlay.
 */
package com.fenvozo.view

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.auth.ui.await
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.stub.Backend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Web-view jobs (pop-ups, news, coupons, page URLs) against the backend stand-in. */
@RunWith(ProjectRunner::class)
class ViewTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("mega_gateway_url", backend.url())
            .put("market_game_id", "GAME1").put("service_id", "100")
        Constants.enableGUID = true
        // The activity and its fixed ANDROID_ID are set before each test, so every guest
        // registration in a test comes from the same device id.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = backend.close()

    /**
     * await turns the callback-based register into a call that returns the value passed to done.
     */
    private fun signIn() = await<Result> { done -> Auth.register(activity, GuestProvider(), emptyList()) { r, _ -> done(r!!) } }

    /**
     * A null location asks for the opening pop-ups; a number is sent as resource_key, as the
     * recorded calls below show.
     */
    private fun popups(location: Int?) = await<Pair<Result, List<ViewRequest>>> { done ->
        View.fetchPopup(activity, location) { r, l -> done(r to l) } }

    private fun coupon(code: String) = await<Result> { done -> View.useCoupon(activity, code) { done(it) } }

    @Test
    fun openingAndManualPopupsComeWithTheirFrameAndTheSessionsToken() {
        assertTrue(signIn().isSuccessful)
        val (result, opening) = popups(null)
        assertTrue(result.toString(), result.isSuccessful)
        // The backend answers the opening trigger with pop-ups 101 and 102, in that order.
        assertEquals(listOf(101, 102), opening.map { it.sequence })
        assertEquals("${backend.url()}/pages/101", opening[0].url)
        assertEquals(BottomCloseButtonType.Text, opening[0].viewConfiguration.bottomCloseButtonType)
        assertEquals(1, opening[0].viewConfiguration.disallowedDay)
        assertTrue(opening[1].viewConfiguration.enableNavigation)
        // Each request carries the session's access token in its authorization header.
        assertEquals(Auth.getAccessToken()!!.token, opening[0].headers["authorization"])
        assertEquals("OPENING", backend.calls.last().query["mashup_trigger_type"])

        val (_, manual) = popups(1)
        assertEquals(listOf(201), manual.map { it.sequence })
        assertEquals("1", backend.calls.last().query["resource_key"])
        // Location 2 has nothing, and the call gives an empty list.
        assertEquals(emptyList<ViewRequest>(), popups(2).second)
    }

    @Test
    fun newsListsTheEventNewsPages() {
        signIn()
        val (result, news) = await<Pair<Result, List<ViewRequest>>> { done -> View.fetchNews(activity) { r, l -> done(r to l) } }
        assertTrue(result.isSuccessful)
        assertEquals(listOf(301), news.map { it.sequence })
        assertEquals("EVENT_NEWS", backend.calls.last().query["mashup_trigger_type"])
    }

    @Test
    fun aCouponIsRedeemedOncePerMemberAndAnUnknownOneIsRefused() {
        signIn()
        assertTrue(coupon("WELCOME2026").isSuccessful)
        // The code is sent in the request body as coupon_no.
        assertEquals(JSONObject(backend.calls.last().body).getString("coupon_no"), "WELCOME2026")
        // The same member redeeming again gets 40901, and an unknown code gets 40401.
        assertEquals(40901, coupon("WELCOME2026").errorCode)
        assertEquals(40401, coupon("NOPE").errorCode)
        // A new guest registration gives a different member, for whom the coupon counts as unused.
        signIn()
        assertTrue(coupon("WELCOME2026").isSuccessful)
    }

    @Test
    fun withoutASessionPopupsAndCouponsGetTheServersErrorAndAnEmptyList() {
        val (result, list) = popups(null)
        // Without a session, the server's 40100 is passed through and the list is empty.
        assertEquals(40100, result.errorCode)
        assertTrue(list.isEmpty())
        assertEquals(40100, coupon("WELCOME2026").errorCode)
        signIn()
        // With the backend set to fail, the call fails and the list is still empty.
        backend.failing = true
        assertTrue(popups(null).let { !it.first.isSuccessful && it.second.isEmpty() })
    }

    @Test
    fun pageUrlsAreBuiltFromTheConstants() {
        // community_url and community_id are joined by a slash, the coupon page adds a fixed path,
        // and the support address adds the language code en and service_id 100.
        Constants.constants.put("community_url", "https://c.test").put("community_id", "g1").put("coupon_url", "https://p.test")
            .put("inquiry_url", "https://cs.test")
        assertEquals("https://c.test/g1", View.getCommunityUrl())
        assertEquals("https://p.test/G-Coupon/RegCouponInGame.aspx", View.getCouponUrl())
        assertEquals("https://cs.test/en/service/100", View.getCustomerSupportUrl(activity))
    }

    @Test
    fun aPopupClosedForTodayOnScreenIsLeftOutOfTheNextOpening() {
        signIn()
        val shown = mutableListOf<Int?>()
        // Two openings run in turn. Each request on screen is closed with showNextRequest(...,
        // true). 101, which has a one-day limit, is then left out of the second opening, while 102
        // is shown again, giving 101, 102, 102.
        repeat(2) {
            await<Result> { done ->
                ViewUI.popup(activity, null) { r, _ -> done(r) }
                val end = System.currentTimeMillis() + 10_000
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    val overlay = ViewUI.activeViewRef?.get()
                    if (overlay?.currentRequest != null) {
                        shown += overlay.currentRequest.sequence
                        overlay.showNextRequest(emptyMap<String, String>(), true)
                    }
                    Thread.sleep(10)
                    // A run ends only once an overlay has been seen and activeViewRef no longer
                    // points to one; checking overlay first stops the loop from ending before any
                    // overlay appears.
                    if (overlay != null && ViewUI.activeViewRef?.get() == null) break
                }
            }
        }
        assertEquals(listOf(101, 102, 102), shown)
    }

    @Test
    fun backBelowAndroid13ClosesTheOverlaysPage() {
        // SDK_INT is forced to 32 for this test, and finally sets it back to 35, the sandbox
        // level, so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            val game = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            ViewUI.showOverlay(game, listOf(ViewRequest("${backend.url()}/pages/101", 101)))
            shadowOf(Looper.getMainLooper()).idle()
            val overlay = ViewUI.activeViewRef!!.get()!!
            assertTrue(overlay.currentRequest != null)
            game.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            // A closed overlay is detached from its parent, and no back callback stays enabled.
            assertNull(overlay.parent)
            assertFalse(game.onBackPressedDispatcher.hasEnabledCallbacks())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
