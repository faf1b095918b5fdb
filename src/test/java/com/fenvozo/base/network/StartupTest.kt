package com.fenvozo.base.network

import com.fenvozo.ProjectRunner
import com.fenvozo.base.constants.Constants
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ProjectRunner::class)
class StartupTest {
    @Test
    fun theSdkProvidersStartWithTheApp() {
        // NetworkInitializer made the request queue; GamingServices chose the GUID stack.
        assertNotNull(Network.requestQueue)
        assertTrue(Constants.enableGUID)
    }
}
