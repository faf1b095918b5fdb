/*
 * Registers the same lambda twice and fires one callback, so a latch of two must not reach zero
 * within 300 ms. This shows a duplicate observer is kept once. The observer also receives the
 * exact activity passed in, and it is removed afterwards.
 */
package com.fenvozo.auth

import android.app.Activity
import com.fenvozo.ProjectRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ProjectRunner::class)
class InitializeObserverTest {
    @Test
    fun observersHearTheInitializingActivityOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = CountDownLatch(2)
        var seen: Activity? = null
        val observer: (Activity?) -> Unit = { seen = it; heard.countDown() }
        InitializeObserver.observe(observer)
        InitializeObserver.observe(observer)
        InitializeObserver.callback(activity)
        assertTrue(!heard.await(300, TimeUnit.MILLISECONDS))
        assertSame(activity, seen)
        InitializeObserver.remove(observer)
    }
}
