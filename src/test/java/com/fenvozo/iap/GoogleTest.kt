/*
 * Exercises the Google in-app purchase class against a local Backend and BillingClient, whose pay
 * and held fields the tests set and read. setUp points the constants' auth, gateway and shop URLs
 * at the backend and gives the device an id. ready signs in as a guest, creates a Google, sets the
 * listener that records purchase events, initializes and fetches the catalogue. await turns a
 * callback call into a return value by idling the main looper until the callback fires, and buy
 * waits for the listener's single event after a purchase starts.
 */
package com.fenvozo.iap

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import com.android.billingclient.api.BillingClient
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.auth.GuestProvider
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.iap.google.Google
import com.fenvozo.iap.google.RepaymentActivity
import com.fenvozo.iap.internal.JavaScriptInterface
import com.fenvozo.stub.Backend
import com.fenvozo.stub.IapRoutes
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

/** In-app purchase jobs of Google (initialize, listeners, catalogue, purchase, verify and consume) against the stand-ins. */
@RunWith(ProjectRunner::class)
class GoogleTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity
    /**
     * Filled only by the listener set in ready, in arrival order; buy takes its single entry and
     * the flush test reads the second.
     */
    private val events = mutableListOf<Triple<Result, Product?, PurchaseDetail?>>()

    @Before
    fun setUp() {
        backend = Backend.start()
        // The service_id set here appears in the init path checked below.
        Constants.constants = JSONObject().put("auth_sign_url", backend.url()).put("gateway_url", backend.url())
            .put("market_game_id", "GAME1").put("service_id", "100").put("eshop_url", backend.url())
        Constants.enableGUID = true
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Gives the device a fixed ANDROID_ID before any purchase call.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = backend.close()

    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // A private sentinel instead of null, since null is a valid answer (the sign-in awaits a
        // Result?).
        var answer: Any? = NONE
        call { answer = it }
        until { answer !== NONE }
        // until gives up after 10 s; this assert then reports "no answer" instead of a failed
        // cast.
        assertTrue("no answer", answer !== NONE)
        @Suppress("UNCHECKED_CAST") return answer as T
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /** Idles the main looper until done() holds (10 s at most). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle()
    }

    private fun signIn() =
        assertTrue(await<Result?> { done -> Auth.register(activity, GuestProvider(), emptyList()) { r, _ -> done(r) } }!!.isSuccessful)

    /** Signs in, sets a listener, initializes, fetches the catalogue. */
    private fun ready(): Pair<Google, List<Product>> {
        signIn()
        val google = Google(activity)
        google.setListener { r, p, d -> events.add(Triple(r, p, d)) }
        val init: Result = await { done -> google.initialize(done) }
        assertTrue(init.toString(), init.isSuccessful)
        val (r, products) = await<Pair<Result, List<Product>?>> { done -> google.fetchProducts { r, p -> done(r to p) } }
        assertTrue(r.toString(), r.isSuccessful)
        return google to products!!
    }

    private fun buy(google: Google, product: Product): Triple<Result, Product?, PurchaseDetail?> {
        val started: Result = await { done -> google.startPurchase(activity, product, done) }
        assertTrue(started.toString(), started.isSuccessful)
        until { events.isNotEmpty() }
        // single() fails if the purchase produced more than one event.
        return events.single()
    }

    @Test
    fun fetchesTheCatalogueAndAnUnpaidPurchaseWaits() {
        val (google, products) = ready()
        assertEquals(listOf("game100.gem100", "game100.gem500"), products.map { it.productIdentifier })
        assertEquals(listOf("10001", "10002"), products.map { it.stoveProductId })
        val (r, p, detail) = buy(google, products[0])
        // Without BillingClient.pay the purchase stays unpaid: the listener gets 40001 with the
        // product and a transaction id, and nothing reaches verify.
        assertEquals(40001, r.errorCode)
        assertEquals("game100.gem100", p!!.productIdentifier)
        // The init request body names the catalogue's product id, not the Play product identifier.
        val init = backend.calls.single { it.path == "/billing-iap/v4.0/init/100" }.json()
        assertEquals("10001", init.getString("product_id"))
        assertTrue(detail!!.transactionId!!.isNotEmpty())
        assertTrue(backend.calls.none { it.path.contains("/verify/") })
    }

    @Test
    fun aPaidPurchaseIsVerifiedConsumedAndListedOnceVoided() {
        val (google, products) = ready()
        // Makes the next purchase paid.
        BillingClient.pay = true
        val (r, p, detail) = buy(google, products[1])
        assertTrue(r.toString(), r.isSuccessful)
        assertEquals(ProductState.Available, p!!.state)
        // serviceOrderId is "SO-" followed by the transaction id, as the backend answers.
        assertEquals("SO-${detail!!.transactionId}", detail.serviceOrderId)
        // An empty held list means the purchase was consumed.
        assertTrue(BillingClient.held.isEmpty())
        // Marking the transaction refunded makes it appear in the voided list.
        IapRoutes.current.refunded.add(detail.transactionId!!)
        val (r2, voided) = await<Pair<Result, JSONArray?>> { done -> google.fetchVoidedPurchases { r, list -> done(r to list) } }
        assertTrue(r2.toString(), r2.isSuccessful)
        assertEquals(detail.transactionId, voided!!.getJSONObject(0).getString("tid"))
        // With voided purchases, handleVoidedPurchases opens the repayment page (I9).
        google.handleVoidedPurchases(activity) {}
        // Waits until Google.instance is this object before checking the started activity.
        until { google == Google.instance }
        assertEquals(RepaymentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The repayment page (I10): it loads the stand-in's page, its bridge answers the voided list, its close reaches the game. */
    @Test
    fun theRepaymentPageListsTheVoidedPurchasesAndClosesWithItsData() {
        val (google, _) = ready()
        // Voids two purchases for the signed-in member under service 100.
        IapRoutes.current.voidPurchases(Auth.getAccessToken()!!.user.memberNumber, "100", 2)
        var closed: Result? = null
        google.handleVoidedPurchases(activity) { closed = it }
        until { google == Google.instance }
        // The page is built from the intent the game activity started.
        val page = Robolectric.buildActivity(RepaymentActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val web = page.get().binding!!.content as WebView
        assertEquals("${backend.url()}/popup/GOOGLE_PLAY/voidedlist", shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("_StoveJSBridge") as JavaScriptInterface
        // Calls the bridge as the page's script would, with callback id v1.
        bridge.invoke("getVoidedPurchases", null, "v1")
        until { shadowOf(web).lastLoadedUrl.startsWith("javascript:") }
        val answer = shadowOf(web).lastLoadedUrl
        assertTrue(answer, answer.startsWith("javascript:StoveJSBridge.callback(\"v1\", null, "))
        // The callback's last argument is a JSON string literal; wrapping it in brackets lets
        // JSONArray unquote it, and the string is then parsed as an object.
        val voided = JSONObject(JSONArray("[" + answer.substringAfter("null, ").removeSuffix(")") + "]").getString(0))
        assertEquals(2, voided.getJSONArray("voided_purchases").length())
        bridge.invoke("closeWebview", "{\"repaid\":false}", "c1")
        until { page.get().isFinishing }
        page.pause().stop().destroy()
        until { closed != null }
        // The data passed to closeWebview reaches the game under received_data.
        assertEquals(mapOf("received_data" to "{\"repaid\":false}"), closed!!.userInfo)
    }

    /** A paid purchase whose verify failed is verified and consumed by flush (I6). */
    @Test
    fun flushDeliversAPaidPurchaseLeftUnverified() {
        val (google, products) = ready()
        BillingClient.pay = true
        // The gateway's verify is down, so the paid purchase can't be verified.
        backend.failingPaths = "/billing-iap/v4\\.0/verify/.*"
        await<Result> { done -> google.startPurchase(activity, products[0]) { done(it) } }
        until { events.isNotEmpty() }
        val failed = events.single().first
        assertTrue(failed.toString(), !failed.isSuccessful)
        // The purchase stays held, not consumed, after its verify failed.
        assertEquals(1, BillingClient.held.size)
        backend.failingPaths = null
        // flush returns true here and delivers a second event to the listener.
        assertTrue(google.flush())
        until { events.size == 2 }
        val (r, p, detail) = events[1]
        assertTrue(r.toString(), r.isSuccessful)
        assertEquals(products[0].productIdentifier, p!!.productIdentifier)
        assertEquals("SO-${detail!!.transactionId}", detail.serviceOrderId)
        assertTrue(BillingClient.held.isEmpty())
    }

    /** The purchase checks: session, initialized, a listener, a product Play knows, the custom billing id when in use. */
    @Test
    fun purchaseChecksRefuseInOrder() {
        Auth.logout(activity)
        val signedOut: Result = await { done -> Google(activity).initialize(done) }
        // Initializing while signed out returns Auth's unauthorized error code.
        assertEquals(Auth.getUnauthorizedErrorResult().errorCode, signedOut.errorCode)
        val (google, products) = ready()
        val fresh = Google(activity)
        // A Google that was never initialized refuses with 40007; once initialized but without a
        // listener it refuses with 40008.
        val uninitialized: Result = await { done -> fresh.startPurchase(activity, products[0], done) }
        assertEquals(40007, uninitialized.errorCode)
        assertTrue(await<Result> { done -> fresh.initialize(done) }.isSuccessful)
        assertEquals(40008, await<Result> { done -> fresh.startPurchase(activity, products[0], done) }.errorCode)
        // A product identifier absent from the catalogue is refused with 40004.
        val unknown = products[0].copy(productIdentifier = "game100.none")
        assertEquals(40004, await<Result> { done -> google.startPurchase(activity, unknown, done) }.errorCode)
        // With use_custom_billing_guid on, the purchase is refused with 40009.
        Constants.constants.put("use_custom_billing_guid", true)
        assertEquals(40009, await<Result> { done -> google.startPurchase(activity, products[0], done) }.errorCode)
        // None of these refusals sent an init request.
        assertTrue(backend.calls.none { it.path.contains("/init/") })
    }

    /**
     * Sentinel used by await to tell "no answer yet" from a null answer.
     */
    private companion object { val NONE = Any() }
}
