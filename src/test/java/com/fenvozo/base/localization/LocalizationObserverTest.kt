/*
 * Registers an observer, sets a language and waits up to 5 s on a latch the observer counts down;
 * the observer is removed afterwards so it does not run in later tests.
 */
package com.fenvozo.base.localization

import com.fenvozo.ProjectRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(ProjectRunner::class)
class LocalizationObserverTest {
    @Test
    fun choosingALanguageRunsTheFeaturesObservers() {
        val told = CountDownLatch(1)
        val observer: () -> Any? = { told.countDown() }
        LocalizationObserver.observe(observer)
        Localization.setLanguage(RuntimeEnvironment.getApplication(), Language.Korean)
        assertTrue(told.await(5, TimeUnit.SECONDS))
        LocalizationObserver.remove(observer)
    }
}
