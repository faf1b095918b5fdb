/*
 * Exposes a bridge object to WebView JavaScript under InterfaceName. Each call from the page is
 * logged with the action, the length of args and the callback id. OpenIdResultCloser is then
 * posted to the UI thread with the action, this bridge and args, because @JavascriptInterface
 * methods are invoked on a WebView background thread rather than the main thread.
 */
package com.fenvozo.auth.steam

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.result.Result

internal class JavaScriptInterface(val listener: (String, String?) -> Unit) {
    @Keep
    @JavascriptInterface
    operator fun invoke(action: String, args: String?, callbackId: String?) {
        // args and callbackId may be null; only the length of args is logged, callbackId as it is.
        val p = mapOf(
            "action" to action,
            "parameter" to args?.length?.toString(),
            "callback_id" to callbackId,
        )
        Logger.traceWithDefaults(
            LogLevel.DEBUG,
            "AuthSteam.JavaScriptInterface." + action,
            listOf(LogTag.WEBVIEW),
            p,
        )
        ThreadHelper.runOnUiThread(
            OpenIdResultCloser(action, this, args) as () -> Unit
        )
    }

    @Keep
    companion object {
        @Keep
        const val InterfaceName = "_StoveJSBridge"

        @Keep
        const val Close = "close"
    }
}
