/*
 * Seeds the cache dir with a View module's English strings.xml and a build-info file naming 2.9.0,
 * then loads strings for a given version through Resources.load, waiting up to 5 s. The matching
 * version returns the cached map; another version returns empty and deletes the strings file.
 */
package com.fenvozo.base.resources

import com.fenvozo.ProjectRunner
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(ProjectRunner::class)
class ResourcesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun load(version: String): Map<String, String> {
        val done = CountDownLatch(1)
        var strings: Map<String, String> = emptyMap()
        Resources().load(context, "View", version, "EN") { _, s -> strings = s; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return strings
    }

    @Test
    fun cachedStringsServeOnlyTheirBuild() {
        // values-en matches the EN language passed to load.
        val dir = File(context.cacheDir, "View/values-en").apply { mkdirs() }
        File(dir, "strings.xml").writeText("""<resources><string name="close">Close</string></resources>""")
        File(context.cacheDir, "View-2.9.0-build_info.json").writeText("""{"version":"2.9.0","moduleName":"View"}""")
        assertEquals(mapOf("close" to "Close"), load("2.9.0"))
        // Another build finds no strings and the module's cache is cleared.
        assertEquals(emptyMap<String, String>(), load("3.0.0"))
        assertFalse(File(dir, "strings.xml").exists())
    }
}
