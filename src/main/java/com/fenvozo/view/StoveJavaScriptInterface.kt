/*
 * Exposes a bridge object that page JavaScript calls through invoke with an action, optional
 * arguments and a callback id. Each call is traced, then handed to the UI thread as a
 * JavascriptActionHandler that holds this interface and so can reach its callback.
 * makeJavascriptCallback builds the javascript: URL that answers the page. It escapes the id and
 * the result so they stay inside their single-quoted string literals.
 */
package com.fenvozo.view

import android.content.Context
import android.webkit.JavascriptInterface

import androidx.annotation.Keep

import com.fenvozo.base.helper.ThreadHelper
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogTag

class StoveJavaScriptInterface(
    @JvmField val context: Context,
    @JvmField val callback: (action: String, args: String?, callbackId: String?) -> Unit,
) {
    /**
     * WebView calls JavascriptInterface methods on a background thread. The action therefore runs
     * on the UI thread: value actions reach the callback as their callback script, the others with
     * the page's data.
     */
    @JavascriptInterface
    @Keep
    fun invoke(
        action: String,
        args: String?,
        callbackId: String?,
    ) {
        Logger.traceWithDefaults(
            name = "View.StoveJavaScriptInterface.$action",
            tags = listOf(LogTag.WEBVIEW),
            data =
                mapOf(
                    "action" to action,
                    "parameter" to args,
                    "callback_id" to callbackId,
                ),
        )
        @Suppress("UNCHECKED_CAST")
        ThreadHelper.runOnUiThread(JavascriptActionHandler(action, this, args, callbackId) as () -> Any?)
    }

    @Keep
    companion object {
        @Keep
        const val InterfaceName = "_StoveJSBridge"

        fun makeJavascriptCallback(
            callbackId: String?,
            result: String?,
            error: String?,
        ): String {
            // Produces StoveJSBridge.callback('id', error, 'result'). The error is inserted
            // unquoted as a script expression, so a null error appears as the literal null.
            val builder = StringBuilder()
            builder.append("javascript:")
            builder.append("StoveJSBridge").append(".callback")
            builder
                .append("('")
                .append(escapeJavaScriptString(callbackId))
                .append("', ")
                .append(error)
                .append(", '")
                .append(escapeJavaScriptString(result))
                .append("')")
            return builder.toString()
        }

        private fun escapeJavaScriptString(value: String?): String {
            val text = value.toString()
            val builder = StringBuilder(text.length)
            for (c in text) {
                if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>' ||
                    c < ' ' || c == '\u2028' || c == '\u2029'
                ) {
                    builder.append("\\u").append(Integer.toHexString(c.code).padStart(4, '0'))
                } else {
                    builder.append(c)
                }
            }
            return builder.toString()
        }
    }
}
