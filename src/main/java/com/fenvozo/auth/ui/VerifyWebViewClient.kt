/*
 * Decides which URLs the verification WebViews load themselves and which are handed to other apps,
 * and logs page events. URLs with the stovewebs or intent scheme go out through
 * Utils.startActivityIfPossible when enable_action_view allows it, as does anything that is not
 * http or https on the verification page's host. The client also shows the fragment's progress
 * view while a page loads, and traces main-frame load, HTTP and SSL errors.
 */
package com.fenvozo.auth.ui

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
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.log.model.LogTag
import com.fenvozo.base.util.Utils
import java.net.URISyntaxException

internal class VerifyWebViewClient(private val fragment: VerifyIdentificationFragment) : WebViewClient() {

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("false")
    )
    /**
     * Only the request-based overload below filters URLs, and this one lets the WebView load
     * whatever it is given.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        // Returns true, so the WebView does not load, for every URL except http and https ones
        // on the identity page's host.
        // When enable_action_view is false, those URLs are simply dropped.
        var ret = true

        Logger.log(
            tag = "${VerifyIdentificationFragment::class.java.simpleName}.handleShouldOverrideUrlLoading",
            tags = arrayListOf(LogTag.WEBVIEW),
            params = mapOf("url" to uri.toString())
        )

        // The scheme is compared exactly and may be null; a null scheme falls to the else branch.
        when (uri.scheme) {
            "stovewebs" -> {
                val context = fragment.attachedContext
                if (Constants.get("enable_action_view", true)) {
                    Utils.startActivityIfPossible(context, Intent(Intent.ACTION_VIEW, uri.buildUpon().scheme("https").build()))
                }
            }

            "intent" -> try {
                val context = fragment.attachedContext
                if (Constants.get("enable_action_view", true)) {
                    // The intent URI carries its own action, data and extras; a malformed one
                    // throws URISyntaxException and is only logged, with ret still true.
                    val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)!!
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With BROWSABLE added and component and selector cleared, the intent resolves
                    // by its action, data and categories rather than by naming a target activity.
                    intent.component = null
                    intent.selector = null
                    Utils.startActivityIfPossible(context, intent)
                }
            } catch (e: URISyntaxException) {
                Logger.trace(
                    LogLevel.ERROR,
                    "${VerifyIdentificationFragment::class.java.simpleName}.handleShouldOverrideUrlLoading",
                    arrayListOf(LogTag.WEBVIEW),
                    mapOf("url" to uri),
                    e
                )
            }

            else -> {
                // isNetworkUrl accepts only http and https. Other schemes, such as tel or mailto,
                // go to ACTION_VIEW, and so does a web address off the identity page's host, as the
                // bridge of this view and its popups is for that host alone.
                val pageHost = Uri.parse(Constants.get("verify_identification_url", "https://accounts.sdk-host.example/webview/sdk/verification")).host
                if (!URLUtil.isNetworkUrl(uri.toString()) || uri.host != pageHost) {
                    val context = fragment.attachedContext
                    if (Constants.get("enable_action_view", true)) {
                        Utils.startActivityIfPossible(context, Intent(Intent.ACTION_VIEW, uri))
                    }
                } else {
                    ret = false
                }
            }
        }
        return ret
    }

    /**
     * Logs each history change, including reloads, without changing navigation.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        Logger.log(
            tag = "${VerifyIdentificationFragment::class.java.simpleName}.doUpdateVisitedHistory",
            tags = arrayListOf(LogTag.WEBVIEW),
            params = mapOf("url" to url, "is_reload" to isReload)
        )
    }

    override fun onPageFinished(view: WebView, urlOnPageFinished: String?) {
        super.onPageFinished(view, urlOnPageFinished)

        Logger.log(tag = "${VerifyIdentificationFragment::class.java.simpleName}.onPageFinished", tags = arrayListOf(LogTag.WEBVIEW), params = mapOf("url" to urlOnPageFinished))

        with(fragment) {
            // Hides the progress view in the fragment's layout; after onDestroyView the binding is
            // null and this does nothing.
            binding?.progress?.root?.visibility = View.GONE
        }
    }

    override fun onPageStarted(view: WebView?, urlOnPageStarted: String?, favicon: Bitmap?) {
        super.onPageStarted(view, urlOnPageStarted, favicon)

        Logger.log(tag = "${VerifyIdentificationFragment::class.java.simpleName}.onPageStarted", tags = arrayListOf(LogTag.WEBVIEW), params = mapOf("url" to urlOnPageStarted))

        with(fragment) {
            // Popups share the fragment's single progress view, so a page start in any of them
            // shows it.
            binding?.progress?.root?.visibility = View.VISIBLE
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // Subresource failures, such as a single image, are ignored, and only failures of the page
        // itself are traced.
        if (request?.isForMainFrame == true) {
            Logger.trace(
                LogLevel.ERROR,
                "${VerifyIdentificationFragment::class.java.simpleName}.onReceivedError",
                arrayListOf(LogTag.WEBVIEW),
                mapOf("url" to request.url.toString(), "error" to error.toString())
            )
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)

        if (request?.isForMainFrame == true) {
            Logger.trace(
                LogLevel.ERROR,
                "${VerifyIdentificationFragment::class.java.simpleName}.onReceivedHttpError",
                arrayListOf(LogTag.WEBVIEW),
                mapOf("url" to request.url.toString(), "error" to errorResponse.toString())
            )
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base implementation cancels the load, so a page with a certificate error stops
        // loading, and the error is only logged here.
        super.onReceivedSslError(view, handler, error)

        Logger.trace(LogLevel.ERROR, "${VerifyIdentificationFragment::class.java.simpleName}.onReceivedSslError", arrayListOf(LogTag.WEBVIEW), mapOf("error" to error))
    }
}
