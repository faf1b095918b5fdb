/*
 * Checks that Constants.init fetches remote constants from the constants_url in its cached
 * constants, and what it applies and keeps. seed starts a Backend and writes a cached constants
 * JSON naming it, so init asks the local backend; init then polls the main looper until the
 * callback fires. Each test reads the applied values through Constants.get and inspects
 * backend.calls for what was requested.
 */
package com.fenvozo.base.constants

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.fenvozo.ProjectRunner
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.stub.Backend
import com.fenvozo.stub.ConstantsRoutes
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(ProjectRunner::class)
class ConstantsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var backend: Backend

    @Before
    fun seed() {
        backend = Backend.start()
        // The SDK's constants cache names the constants host; point it at the stand-in.
        context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
            .set(context, "constants", JSONObject().put("constants_url", backend.url()).toString())
    }

    @After
    fun stop() = backend.close()

    private fun init(): Result {
        var result: Result? = null
        // The callback comes through the main looper, which Robolectric keeps paused, so the loop
        // idles it for up to 10 s; result!! throws if no callback came.
        Constants.init(context, context.packageName, "live", "1.0") { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun remoteConstantsComeFromTheCachedConstantsUrl() {
        assertTrue(init().isSuccessful)
        // The first request is the client fetch for this package, under the mobilesdk policy
        // group.
        assertEquals("/ssg/access/clients/sdk/1.0/" + context.packageName, backend.calls[0].path)
        assertEquals("mobilesdk", backend.calls[0].query["policy_grp"])
        assertTrue(Constants.get("service_id", "").isNotEmpty())
        assertEquals(backend.url(), Constants.get("mega_gateway_url", ""))
        assertEquals("", Constants.get("maintenance_config", ""))
        // The applied constants are cached, so the next start reads the stand-in's URL again.
        Constants.loadConstants(context)
        assertEquals(backend.url(), Constants.get("constants_url", ""))
    }

    @Test
    fun maintenanceAndUpdatePolicyReachTheConstants() {
        // ConstantsRoutes changes what the backend serves, so it is set before init.
        ConstantsRoutes.set("maintenance", "on")
        ConstantsRoutes.set("update", "ENFORCE_UPDATE")
        assertTrue(init().isSuccessful)
        assertTrue(Constants.get("maintenance_config", "").isNotEmpty())
        assertEquals("ENFORCE_UPDATE", JSONObject(Constants.get("update_config", "")).getString("update_type"))
    }

    @Test
    fun aFailedFetchKeepsTheCachedConstants() {
        // With every request failing, init still reports success and the cached constants_url
        // remains.
        backend.failing = true
        assertTrue(init().isSuccessful)
        assertEquals(backend.url(), Constants.get("constants_url", ""))
    }
}
