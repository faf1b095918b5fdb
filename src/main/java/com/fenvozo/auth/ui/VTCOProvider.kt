package com.fenvozo.auth.ui

import android.app.Activity
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.result.Result

// The provider of the VTCO login page (VTCOLoginFragment) that the code names as a class but whose
// body exists nowhere, written from its call site.

/** The VTCO account as a sign-in provider: the page hands over its authorization code in map. */
class VTCOProvider : Provider {
    override val providerCode: String
        get() = "VTCO"

    override val providerType: Int
        get() = 16

    override var map: Map<String, String> = mapOf()

    override fun login(activity: Activity, listener: (Result, Map<String, String>) -> Unit) {
        ThreadHelper.runOnUiThread { listener(Result.successResult, map) }
    }
}
