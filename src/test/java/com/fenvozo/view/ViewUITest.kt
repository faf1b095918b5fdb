/*
 * Calls ViewUI.reportViewResult directly with two shown pop-ups and checks what it stores and
 * delivers. A pop-up with a day limit gets a stored time in the future, one closed for good gets
 * 0, and the pending callback receives the result and is then cleared.
 */
package com.fenvozo.view

import android.content.Context
import com.fenvozo.ProjectRunner
import com.fenvozo.auth.Auth
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.get
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(ProjectRunner::class)
class ViewUITest {
    @Test
    fun closedPopupsAreRememberedPerUserThenTheWaitingCallbackGetsTheResult() {
        val context: Context = RuntimeEnvironment.getApplication()
        var delivered: Result? = null
        ViewUI.pendingCallback = { result, _, _ -> delivered = result }
        val today = ViewRequest("https://page", 7, viewConfiguration = ViewConfiguration(bottomCloseButtonType = BottomCloseButtonType.Text, disallowedDay = 3))
        // DoNotShowNeverText stores 0 instead of a time, as checked below.
        val never = ViewRequest("https://page", 8, viewConfiguration = ViewConfiguration(bottomCloseButtonType = BottomCloseButtonType.DoNotShowNeverText))
        val before = System.currentTimeMillis()
        ViewUI.reportViewResult(context, Result.successResult, emptyMap<String, String>(), listOf(today, never), JSONArray())

        val prefs = context.getSharedPreferences(View.Domain, 0)
        // The key's user part is the signed-in user's id ("null" when no one is). Three disallowed days reach two days past now.
        val user = Auth.getAccessToken()?.user?.userId
        // 86_400_000 ms is one day, so the bound is the call time plus two days.
        assertTrue(prefs.get(context, "$user:7", null)!!.toLong() >= before + 2 * 86_400_000L)
        assertEquals("0", prefs.get(context, "$user:8", null))
        assertEquals(Result.successResult, delivered)
        // The callback is cleared after delivery, so it fires at most once for each one set.
        assertNull(ViewUI.pendingCallback)
    }
}
