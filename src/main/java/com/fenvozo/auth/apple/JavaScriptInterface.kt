package com.fenvozo.auth.apple

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag

/**
 * The Apple sign-in page's bridge (name InterfaceName). Calls arrive off the UI thread and are
 * posted there; JsMessageAction hands "getAppleIdResult" to the listener as a "close" message.
 */
class JavaScriptInterface(val listener: (String, String?) -> Unit) {
    @Keep
    @JavascriptInterface
    fun invoke(action: String, args: String?, callbackId: String?) {
        Logger.traceWithDefaults(LogLevel.DEBUG, "AuthApple.JavaScriptInterface.$action", listOf(LogTag.WEBVIEW), mapOf("action" to action, "parameter" to args, "callback_id" to callbackId))
        ThreadHelper.runOnUiThread(JsMessageAction(action, this, args) as () -> Unit)
    }

    companion object {
        const val InterfaceName = "_StoveJSBridge"
    }
}
