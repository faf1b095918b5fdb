/*
 * Sets Japanese and polls the localization prefs until the language key appears, then checks that
 * the raw stored string differs from the plain name while the get extension reads it back.
 * Choosing System removes the key. Both waits share one 5 s deadline.
 */
package com.fenvozo.base.localization

import android.content.Context
import com.fenvozo.ProjectRunner
import com.fenvozo.base.sharedPrefrences.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(ProjectRunner::class)
class LocalizationTest {
    @Test
    fun aChosenLanguageIsStoredEncryptedAndSystemClearsIt() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("com.fenvozo.base.localization", Context.MODE_PRIVATE)
        Localization.setLanguage(context, Language.Japanese)
        val end = System.currentTimeMillis() + 5_000
        while (!prefs.contains("language") && System.currentTimeMillis() < end) Thread.sleep(10)
        assertNotEquals("Japanese", prefs.getString("language", null))
        assertEquals("Japanese", prefs.get(context, "language", null))
        Localization.setLanguage(context, Language.System)
        while (prefs.contains("language") && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(null, prefs.get(context, "language", null))
    }
}
