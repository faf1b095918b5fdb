package com.fenvozo.auth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.fenvozo.ProjectRunner
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.result.Result
import com.fenvozo.base.sharedPrefrences.set
import com.fenvozo.base.util.Utils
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

@RunWith(ProjectRunner::class)
class AuthInitializeTest {
    private lateinit var backend: Backend
    private lateinit var activity: Activity

    @Before
    fun seed() {
        backend = Backend.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = activity.applicationContext
        context.getSharedPreferences("com.fenvozo.base.constants", Context.MODE_PRIVATE)
            .set(context, "constants", JSONObject().put("constants_url", backend.url()).toString())
        // The game's build: its version and the environment meta-data the SDK requires.
        val pkg = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        pkg.versionName = "1.0"
        pkg.applicationInfo.metaData = (pkg.applicationInfo.metaData ?: Bundle()).apply { putString("com.fenvozo.environment", "live") }
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        Constants.enableGUID = true
    }

    @After
    fun stop() = backend.close()

    private fun initialize(): Result {
        var result: Result? = null
        Auth.initialize(activity) { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun maintenanceHoldsBackDevicesOffTheWhiteList() {
        ConstantsRoutes.set("maintenance", "on")
        val held = initialize()
        assertEquals(Auth.MaintenanceError, held.errorCode)
        assertTrue(held.userInfo!!["maintenance_config"]!!.contains("maintenance"))
        ConstantsRoutes.set("whitelist", Utils.getDeviceId(activity))
        assertTrue(initialize().isSuccessful)
        assertTrue(backend.calls.any { it.path == "/maintenance/v2.0/whiteuser/check" })
    }
}
