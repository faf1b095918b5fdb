/*
 * Checks that firing the SDK's initialize callback on a started activity makes the purchase core
 * drop a leftover receipt, move its state to Initialized and write its IAP log lines in a fixed
 * order. Receipt and state are seeded first so the assertions show real changes, and a latch
 * released by the observer waits up to five seconds for the callback to finish.
 */
package com.fenvozo.iap

import android.app.Activity
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.InitializeObserver
import com.fenvozo.iap.internal.Receipt
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** The purchase core's start: the app's start registers IAPInitializer, which acts at the SDK's initialize. */
@RunWith(ProjectRunner::class)
class IAPInitializerTest {
    @Test
    fun initializeClearsTheReceiptBeforeTheCoreIsTriggered() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        IAPTransaction.shared.receipt = Receipt("100", "7000001", "game100.gem100", "inapp", "USD", 1.99e6, "GPA.1", null, null, null)
        Purchase.SharedInstance.state = null
        val done = CountDownLatch(1)
        InitializeObserver.observe { done.countDown() }
        InitializeObserver.callback(activity)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertNull(IAPTransaction.shared.receipt)
        assertEquals(PurchaseTrigger.Initialized, Purchase.SharedInstance.state)
        // Joins the second and fourth lines of each message logged under the SDK's tag and keeps
        // only entries that start with "IAP.", giving strings such as "IAP.Log.initialize {}".
        val lines = ShadowLog.getLogsForTag("stove-sdk").map { it.msg.lines()[1] + " " + it.msg.lines()[3] }.filter { it.startsWith("IAP.") }
        assertEquals(listOf("IAP.Log.initialize {}", "IAP.Purchase.trigger {\"trigger\":\"Initialized\"}", "IAP.Log.initialized {}"), lines)
    }
}
