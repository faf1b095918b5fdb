package com.fenvozo.auth.ui

import android.app.Activity
import android.webkit.WebView
import com.fenvozo.auth.AccessToken
import com.fenvozo.auth.Auth
import com.fenvozo.auth.Provider
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.auth.ui.operation.OperationUI
import com.fenvozo.base.result.Result

// Callbacks of the VTCO login page (VTCOLoginFragment) that the code names as classes but whose
// bodies exist nowhere, written from their call sites and the fragment's other handlers.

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

/** The "link completed" alert: its button continues the flow. */
class AlertConfirmCallback(private val onConfirm: () -> Unit) : (Int) -> Unit {
    override fun invoke(which: Int) = onConfirm()
}

/** The guest notice: confirm signs in as guest, cancel leaves the page as it is. */
class GuestAlertCallback(private val fragment: VTCOLoginFragment, private val provider: Provider) : (Int) -> Unit {
    override fun invoke(which: Int) {
        if (which == 1) fragment.doLogin(provider)
    }
}

/** A stored guest token was refreshed: success continues as after a login, a failure is shown. */
class GuestTokenRefreshCallback(private val fragment: VTCOLoginFragment) : (Result) -> Unit {
    override fun invoke(result: Result) {
        val accessToken = Auth.getAccessToken()
        if (result.isSuccessful && accessToken != null) {
            fragment.handlePostLogin(accessToken)
        } else if (!fragment.isFragmentNotAdded()) {
            OperationUI.handleResult(fragment, result) {}
        }
    }
}

/**
 * A provider the page asked for (Google, Stove app, Apple) finished its own sign-in: success goes
 * on with that provider (link or login), a Stove app error goes to the fragment's Stove app
 * handling, a cancel stays on the page, other failures are shown.
 */
class ThirdPartyLoginCallback(
    private val webView: WebView,
    private val provider: Provider,
    private val fragment: VTCOLoginFragment,
) : (Result, Map<String, String>) -> Unit {
    override fun invoke(result: Result, map: Map<String, String>) {
        if (fragment.isFragmentNotAdded()) return
        when {
            result.isSuccessful -> if (fragment.isLink) fragment.doLink(provider) else fragment.doLogin(provider)
            result.isCanceled -> Unit
            provider.providerType == 100 -> fragment.handleStoveAppErrorResult(result, webView)
            else -> OperationUI.handleResult(fragment, result) {}
        }
    }
}

/** What OperationUI reports after a Stove app error alert: nothing more to do. */
object StoveAppErrorCallback : (Result) -> Unit {
    override fun invoke(result: Result) = Unit
}

/** The captcha screen's result, handed to the fragment's captcha handler. */
class CaptchaCallback(private val onResult: (Result, String?) -> Unit) : (Result, String?) -> Unit {
    override fun invoke(result: Result, token: String?) = onResult(result, token)
}
