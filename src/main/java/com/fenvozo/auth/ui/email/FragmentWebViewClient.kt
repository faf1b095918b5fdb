/*
 * Routes link loads inside the fragment's WebViews and mirrors page state into the fragment's
 * toolbar. Loads are sorted by scheme. Intent URIs are parsed and launched as browsable intents,
 * the stovewebs scheme is switched to https and opened externally, and other non-network URLs go
 * to ACTION_VIEW; only http and https stay in the WebView. The page start, page finish and history
 * callbacks update the title, the progress indicator and the back/forward buttons, and an open
 * popup in webViewStack counts as something to go back to. Errors are only logged.
 */
package com.fenvozo.auth.ui.email

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URISyntaxException
import org.json.JSONObject
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.json.putIgnoreException
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.util.Utils
import com.fenvozo.log.Log
import com.fenvozo.log.LogEvent

internal class FragmentWebViewClient(
    private val webViewFragment: WebViewFragment
) : WebViewClient() {

    /**
     * This string overload always lets the WebView load the URL; scheme handling happens only in
     * the request overload.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleShouldOverrideUrlLoading(request.url)
    }

    /**
     * Returns true when the app has taken over the URL and false when the WebView should load it
     * itself.
     */
    private fun handleShouldOverrideUrlLoading(url: Uri): Boolean {
        val extraSelf = webViewFragment.tag

        Logger.traceWithDefaults(
            name = "$extraSelf.handleShouldOverrideUrlLoading",
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("url" to url.toString())
        )

        // Every branch except a network URL consumes the load, even when launching is switched off
        // or no activity is started.
        var override = true

        // Starting external activities can be switched off with "enable_action_view"
        fun overrideWithAction(context: Context, intent: Intent) {
            if (Constants.get("enable_action_view", true)) {
                Utils.startActivityIfPossible(context, intent)
            }
        }

        when (url.scheme) {
            "intent" -> {
                try {
                    val context = webViewFragment.attachedContext
                    if (Constants.get("enable_action_view", true)) {
                        // Parsing splits the URI. The fields after the #Intent; marker supply the
                        // scheme, package and extras, and the part before the marker becomes the
                        // intent data, using that scheme.
                        val intent = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector means
                        // only activities that accept browsable links can be resolved, instead of
                        // any explicit target the URI names.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        Utils.startActivityIfPossible(context, intent)
                    }
                } catch (e: URISyntaxException) {
                    Logger.traceWithDefaults(
                        level = LogLevel.ERROR,
                        name = "$extraSelf.handleShouldOverrideUrlLoading",
                        tags = listOf(LogTag.WEBVIEW),
                        exception = e
                    )
                }
            }
            "stovewebs" -> {
                val context = webViewFragment.attachedContext
                // Only the scheme is replaced. Authority, path and query carry over unchanged into
                // the https URI.
                overrideWithAction(context, Intent(Intent.ACTION_VIEW, url.buildUpon().scheme("https").build()))
            }
            else -> {
                // URLs without an http or https scheme, such as mailto, tel or a missing scheme,
                // land here and are handed to ACTION_VIEW.
                if (! URLUtil.isNetworkUrl(url.toString())) {
                    val context = webViewFragment.attachedContext
                    overrideWithAction(context, Intent(Intent.ACTION_VIEW, url))
                } else {
                    override = false
                }
            }
        }

        return override
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)

        val fragment = "${webViewFragment.tag}.doUpdateVisitedHistory"

        Logger.traceWithDefaults(
            name = fragment,
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("url" to url, "is_reload" to isReload)
        )

        // This runs for whichever WebView changed, which may be a popup. The back button stays
        // enabled while a popup is open because the back handler closes the top popup when the
        // view itself cannot go back.
        view?.let {
            webViewFragment.binding?.backButton?.isEnabled =
                it.canGoBack() || webViewFragment.webViewStack.isNotEmpty() // Enable back button if there are popups to go back to
            webViewFragment.binding?.forwardButton?.isEnabled = it.canGoForward()
        }
    }

    override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
        super.onPageFinished(view, urlOnPageFinished)

        Logger.traceWithDefaults(
            name = "${webViewFragment.tag}.onPageFinished",
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("url" to urlOnPageFinished)
        )

        val transactionId = webViewFragment.transactionId

        // The analytics event is added only while the fragment has a context, because Log.add
        // needs one.
        webViewFragment.context?.let {
            val logData = JSONObject().apply {
                if (transactionId != null) {
                    putIgnoreException("transaction_id", transactionId)
                }
                if (urlOnPageFinished != null) {
                    putIgnoreException("url", urlOnPageFinished)
                }
            }

            Log.add(it, LogEvent("view.web.finish", parameters = logData, isCustomAction = false), null)
        }

        // The buttons are recomputed here as well as in doUpdateVisitedHistory, so they match the
        // page that just finished.
        webViewFragment.binding?.backButton?.isEnabled =
            view.canGoBack() || webViewFragment.webViewStack.isNotEmpty()
        webViewFragment.binding?.forwardButton?.isEnabled = view.canGoForward()
        // The title shows the raw URL: it is set at page start and again at finish. The progress
        // indicator shown in onPageStarted is hidden here.
        webViewFragment.binding?.title?.text = urlOnPageFinished
        webViewFragment.binding?.progress?.root?.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
        super.onPageStarted(view, urlOnPageStarted, favicon)

        Logger.traceWithDefaults(
            name = "${webViewFragment.tag}.onPageStarted",
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("url" to urlOnPageStarted)
        )

        webViewFragment.binding?.title?.text = urlOnPageStarted
        webViewFragment.binding?.progress?.root?.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // Failures of subresources such as images or scripts are ignored; only a failed main-frame
        // load is logged.
        if (request?.isForMainFrame == true) {
            Logger.traceWithDefaults(
                level = LogLevel.ERROR,
                name = "${webViewFragment.tag}.onReceivedError",
                tags = listOf(LogTag.WEBVIEW),
                data = mapOf("url" to request.url.toString(), "error" to "$error")
            )
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)

        // This uses the same main-frame filter as onReceivedError, so HTTP error codes from
        // subresources are not logged.
        if (request?.isForMainFrame == true) {
            Logger.traceWithDefaults(
                level = LogLevel.ERROR,
                name = "${webViewFragment.tag}.onReceivedHttpError",
                tags = listOf(LogTag.WEBVIEW),
                data = mapOf("url" to request.url.toString(), "error" to "$errorResponse")
            )
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Logging is the only addition here; how the load then proceeds is left to the base
        // WebViewClient.
        super.onReceivedSslError(view, handler, error)

        Logger.traceWithDefaults(
            level = LogLevel.ERROR,
            name = "${webViewFragment.tag}.onReceivedSslError",
            tags = listOf(LogTag.WEBVIEW),
            data = mapOf("error" to "$error")
        )
    }
}
