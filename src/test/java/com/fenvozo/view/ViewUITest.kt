package com.fenvozo.view

import android.content.Context
import com.fenvozo.ProjectRunner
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
        val never = ViewRequest("https://page", 8, viewConfiguration = ViewConfiguration(bottomCloseButtonType = BottomCloseButtonType.DoNotShowNeverText))
        val before = System.currentTimeMillis()
        ViewUI.reportViewResult(context, Result.successResult, emptyMap<String, String>(), listOf(today, never), JSONArray())

        val prefs = context.getSharedPreferences(View.Domain, 0)
        // No one is signed in: the key's user part is "null". Three disallowed days reach two days past now.
        assertTrue(prefs.get(context, "null:7", null)!!.toLong() >= before + 2 * 86_400_000L)
        assertEquals("0", prefs.get(context, "null:8", null))
        assertEquals(Result.successResult, delivered)
        assertNull(ViewUI.pendingCallback)
    }
}
