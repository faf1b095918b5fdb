package com.fenvozo.auth

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J1: Auth.initialize against the constants stand-in, and the results that stop it. */
@RunWith(ProjectRunner::class)
class InitializeTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        backend = Backend.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.getSharedPreferences("com.fenvozo.base.constants", 0)
            .set(activity, "constants", JSONObject().put("constants_url", backend.url()).toString())
        // device-1 is the id the maintenance test later whitelists.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        environment("live")
        // Without this reset, an earlier initialize would make this test's first call skip the
        // fetch.
        Auth.isInitialized = false
    }

    @After
    fun tearDown() = backend.close()

    private fun environment(zone: String?) {
        // Replaces the app's manifest metadata so that a null zone leaves the environment entry
        // out entirely.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData =
            Bundle().apply { if (zone != null) putString("com.fenvozo.environment", zone) }
    }

    private fun initialize(): Result {
        var answer: Result? = null
        Auth.initialize(activity, "1.0") { answer = it }
        val end = System.currentTimeMillis() + 10_000
        // The callback arrives through the main looper, so the loop keeps idling it for up to 10
        // seconds. After that, answer!! fails the test if no result came.
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answer!!
    }

    @Test
    fun initializeSucceedsAndThenOnlyRestoresTheSession() {
        assertTrue(initialize().isSuccessful)
        val calls = backend.calls.size
        assertTrue(initialize().isSuccessful)
        assertEquals(calls, backend.calls.size)
    }

    @Test
    fun noEnvironmentIsAConfigurationError() {
        environment(null)
        assertEquals(Auth.AuthConfigurationError, initialize().errorCode)
        assertTrue(backend.calls.isEmpty())
    }

    @Test
    fun maintenanceHoldsBackAllButWhiteListedDevices() {
        ConstantsRoutes.set("maintenance", "on")
        assertEquals(Auth.MaintenanceError, initialize().errorCode)
        ConstantsRoutes.set("whitelist", "device-1")
        assertTrue(initialize().isSuccessful)
    }

    @Test
    fun anEnforcedUpdateStopsInitialize() {
        ConstantsRoutes.set("update", "ENFORCE_UPDATE")
        assertEquals(Auth.AppUpdateError, initialize().errorCode)
        ConstantsRoutes.set("update", "OPTIONAL_UPDATE")
        assertTrue(initialize().isSuccessful)
    }
}
